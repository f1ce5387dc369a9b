/*
 * Value key over a name, a descriptor, an ASM Handle and an argument array. equals and hashCode
 * both cover all four, so instances can serve as hash keys, and the array is compared by content.
 */
package miteren;

import java.util.Arrays;

import org.objectweb.asm.Handle;

public final class MethodKey {

	public final String name, descriptor;
	
	public final Handle handle;

	public final Object[] args;
	
	public MethodKey(String name, String descriptor, Handle handle, Object... args) {
		this.name = name;
		this.descriptor = descriptor;
		this.handle = handle;
		this.args = args;
	}
	
	public final boolean equals(Object another)
	{
		if(another == this)
			return true;
		if(!(another instanceof MethodKey))
			return false;
		final MethodKey that = (MethodKey)another;
		return name.equals(that.name) && descriptor.equals(that.descriptor)
				&& this.handle.equals(that.handle) && Arrays.equals(this.args, that.args);
	}
	
	public final String toString()
	{
		return name + " : " + this.descriptor + ' ' + this.handle + ' ' + Arrays.toString(this.args);
	}
	
	public final int hashCode()
	{
		// Each part is rotated by a different amount (0, 8, 16, 24 bits) before the XOR, so equal
		// hashes in two fields do not cancel out as a plain XOR would.
		return name.hashCode() ^ Integer.rotateLeft(descriptor.hashCode(), 8) ^ Integer.rotateLeft(handle.hashCode(), 16) ^ Integer.rotateLeft(Arrays.hashCode(args), 24);
	}
}
