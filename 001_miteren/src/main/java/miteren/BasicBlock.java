/*
 * Mutable graph node that links to neighbouring blocks through next and prev and carries opcode,
 * flag and bookkeeping fields. EMPTY is a single shared instance.
 */
package miteren;

public class BasicBlock {
    public int[] slots;
    public BasicBlock next;
    public BasicBlock prev;
    public Object payload;
    public int[] indices;
    public ChainNode chain;
    public short kind;
    public short opcodeA;
    public short opcodeB;
    public short flags;
    public short depth;
    public int hash;
    public short order;
    public static final BasicBlock EMPTY = new BasicBlock();
    public BlockOwner owner;

    /**
     * The label comes from the identity hash, not from any field, so it does not change when the
     * fields are mutated.
     */
    @Override
    public String toString() {
        return "L" + System.identityHashCode(this);
    }
}
