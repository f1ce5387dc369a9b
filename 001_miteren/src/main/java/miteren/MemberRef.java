/*
 * Describes a member reference as an immutable value of opcode, owner, name, descriptor and
 * interface flag, for use as a hash key.
 */
package miteren;

final public class MemberRef {
	final public int opcode;
	final public boolean isInterface;
	final public String owner;
	final public String name;
	final public String descriptor;
	public MemberRef(int opcode, String owner, String name, String descriptor,
			boolean isInterface) {
		super();
		this.opcode = opcode;
		this.owner = owner;
		this.name = name;
		this.descriptor = descriptor;
		this.isInterface = isInterface;
	}
	final public int hashCode() {
		// The hash adds the opcode, 64 for interface references, and the product of the three
		// string hashes, so equal references hash alike. All three strings must be non-null, or
		// hashCode and equals throw.
		return opcode + (isInterface ? 64 : 0)
				+ (owner.hashCode() * name.hashCode() * descriptor.hashCode());
	}
	final public boolean equals(Object o) {
		if (o == this) {
			return true;
		} else if (!(o instanceof MemberRef)) {
			return false;
		} else {
			MemberRef u;
			if (opcode == (u = (MemberRef) o).opcode
					&& isInterface == u.isInterface && owner.equals(u.owner)
					&& name.equals(u.name) && descriptor.equals(u.descriptor)) {
				return true;
			} else {
				return false;
			}
		}
	}
	final public String toString() {
		// This gives output such as a/B.run()V (182 itf).
		return owner + '.' + name + descriptor + " (" + opcode
				+ (isInterface ? " itf" : "") + ')';
	}
}
