/*
 * A DelegatingVisitor that rewrites names before forwarding each visit to its delegate. Names,
 * owners and types go through the stored NameMapper3 via BytecodeUtil.mapWith. Descriptors go
 * through BytecodeUtil.mapDescriptor and member owners through mapInternalName, and neither of
 * these receives the mapper.
 */
package miteren;

public class RemappingLogger extends DelegatingVisitor {
    private NameMapper3 mapper;

    public RemappingLogger(int sort, DelegatingVisitor delegate, NameMapper3 mapper) {
        super(sort, delegate);
        this.mapper = mapper;
    }
    @Override
    public final void visitName(String name) {
        super.visitName(BytecodeUtil.mapWith(mapper, name));
    }
    @Override
    public final void visitOwner(String name, String... various) {
        // Results go into a new array, so the caller's varargs array keeps its original values.
        String[] newValues = new String[various.length];
        for (int i = 0; i < various.length; i++)
            newValues[i] = BytecodeUtil.mapWith(mapper, various[i]);
        super.visitOwner(BytecodeUtil.mapWith(mapper, name), newValues);
    }
    @Override
    public final void visitType(String type) {
        super.visitType(BytecodeUtil.mapWith(mapper, type));
    }
    @Override
    public final void visitDescriptor(String type) {
        super.visitDescriptor(BytecodeUtil.mapDescriptor(type));
    }
    @Override
    public final void visitMemberDescriptor(String name, int types, String... owners) {
        // A null owners array is forwarded as null instead of being mapped.
        String[] newOwners = null;
        if (owners != null) {
            newOwners = new String[owners.length];
            for (int i = 0; i < owners.length; i++)
                newOwners[i] = BytecodeUtil.mapInternalName(owners[i]);
        }
        super.visitMemberDescriptor(BytecodeUtil.mapDescriptor(name), types, newOwners);
    }
    @Override
    public final void visitMemberOwner(String name, int types, String... owners) {
        // This follows the same steps as visitMemberDescriptor, but forwards to visitMemberOwner.
        String[] newOwners = null;
        if (owners != null) {
            newOwners = new String[owners.length];
            for (int i = 0; i < owners.length; i++)
                newOwners[i] = BytecodeUtil.mapInternalName(owners[i]);
        }
        super.visitMemberOwner(BytecodeUtil.mapDescriptor(name), types, newOwners);
    }
    @Override
    public final void visitMember(String owner, int types, String name) {
        // Only the owner is mapped; the member name passes through unchanged.
        super.visitMember(BytecodeUtil.mapInternalName(owner), types, name);
    }
}
