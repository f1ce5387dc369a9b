package miteren;

class MethodRedirector extends BaseMethodVisitor {
    private static boolean assertionsDisabled;
    private LockingVisitor target;
    
    /**
     * Only accesses to the property table field with the ImmutableTable descriptor are rewritten;
     * every other field instruction passes through unchanged.
     */
    public final void visitFieldInsn(int opcode, String owner, String name, String descriptor) {
        if(name.equals(BytecodeUtil.propertyTableFieldName()) && descriptor.equals("Lcom/google/common/collect/ImmutableTable;")) {
            if(opcode == 181) {
                // a write to the table field is dropped: pop the owner and the value
                super.visitInsn(88);
            } else if(!assertionsDisabled && opcode != 180) {
                // Besides PUTFIELD (181), only GETFIELD (180) is expected; anything else trips
                // this when assertions are on.
                throw new AssertionError();
            } else {
                // a read of the table field goes through the getter instead
                super.visitMethodInsn(182, owner, "getPropertyValueTable", "()".concat(descriptor), false);
            }
            
            // Runs after either rewrite, so the target is marked for both reads and writes.
            BytecodeUtil.markChanged(target);
        } else {
            super.visitFieldInsn(opcode, owner, name, descriptor);
        }
    }
    
    public final void visitEnd() {
        super.visitEnd();
        delegate = null;
    }
    
    static {
        assertionsDisabled = !LockingVisitor.class.desiredAssertionStatus();
    }
    
    public MethodRedirector(LockingVisitor target) {
        // 393216 is the ASM6 API level (6 << 16).
        super(393216);
        this.target = target;
    }
}
