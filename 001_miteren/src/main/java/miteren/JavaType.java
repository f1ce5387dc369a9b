/*
 * Wraps a TypeSort as a value kind, with shared constants for the common kinds. Equality and
 * hashCode follow the wrapped kind. count gives the width in slots, and toString prints fixed
 * letters for three constants and a descriptor for the others.
 */
package miteren;

public class JavaType implements Countable
{
	// meaning if it is void,int,float,long,double,reference
	public final TypeSort kind;
	
	public static final JavaType FLOAT_TYPE = new JavaType(TypeSort.FLOAT);
	public static final JavaType INT_TYPE = new JavaType(TypeSort.INT);
	public static final JavaType LONG_TYPE = new JavaType(TypeSort.LONG);
	public static final JavaType DOUBLE_TYPE = new JavaType(TypeSort.DOUBLE);
	/**
	 * The only constant with a null kind; equals and hashCode handle null explicitly for it.
	 */
	public static final JavaType EMPTY_TYPE = new JavaType(null);
	public static final JavaType OBJECT_TYPE = new JavaType(Util.objectType("java/lang/Object"));
	public static final JavaType UNINITIALIZED_TYPE = new JavaType(TypeSort.VOID);
	
	private JavaType(TypeSort type)
	{
		this.kind = type;
	}
	
	@Override
	public boolean equals(Object another)
	{
		if(another == this) { return true; }
		
		else if(another instanceof JavaType)
			if(this.kind == null)
				return ((JavaType)another).kind == null;
			
			else
				return this.kind.equals(((JavaType)another).kind);
		
		else
			return false;
	}
	
	@Override
	public final int count()
	{
		// LONG and DOUBLE take 2; INT, FLOAT, the null kind and the others take 1.
		return this.kind == TypeSort.LONG || this.kind == TypeSort.DOUBLE ? 2: 1;
	}
	
	@Override
	public int hashCode()
	{
		return this.kind == null ? 0 : this.kind.hashCode();
	}
	
	@Override
	public String toString()
	{
		// Compares by identity, so only these exact constants print ".", "A" or "R".
		if(this == EMPTY_TYPE)
			return ".";
		
		else if(this == JavaType.UNINITIALIZED_TYPE)
			return "A";
		
		else if(this == OBJECT_TYPE)
			return "R";
		
		else
			return Util.descriptor(this.kind);
	}
}
