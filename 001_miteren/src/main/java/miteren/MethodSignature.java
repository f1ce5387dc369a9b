/*
 * Mutable record of a declaring type, a superclass, a return type and a method name. The
 * interfaces and exceptions lists are left null by the constructor.
 */
package miteren;

import java.util.List;

public class MethodSignature {

	public LabelRef declaringType, superClass;
	
	public LabelRef returnType;
	
	public String methodName;
	
	public List interfaces;
	
	public List exceptions;
	
	public MethodSignature(LabelRef declaringType, LabelRef superClass, LabelRef returnType, String methodName) {
		this.declaringType = declaringType;
		this.superClass = superClass;
		this.returnType = returnType;
		this.methodName = methodName;
	}

}
