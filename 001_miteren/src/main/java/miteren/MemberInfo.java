/*
 * Base record of one member reference: opcode, access flags, owner, name, descriptor and a
 * caller-supplied hash, all fixed at construction.
 */
package miteren;

abstract class MemberInfo
{
    public final int opcode;
    public final int access;
    public final String owner;
    public final String name;
    public final String descriptor;
    public final long hash;
    /**
     * The only mutable field; it starts at zero.
     */
    public int refCount;
    
    public MemberInfo(final int opcode, final int access, final String owner, final String name, final String descriptor, final long hash) {
        super();
        this.opcode = opcode;
        this.access = access;
        this.owner = owner;
        this.name = name;
        this.descriptor = descriptor;
        this.hash = hash;
    }
}
