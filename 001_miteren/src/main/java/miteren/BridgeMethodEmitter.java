package miteren;

/**
 * Replaces a method body with a forwarder: it loads field name from this and calls the same-named
 * method with the same arguments.
 */
class BridgeMethodEmitter implements Traversal {
    private String owner;
    private String name;
    private String descriptor;
    private boolean isInterface;

    @Override
    public String toString() {
        return "dm " + this.name;
    }

    @Override
    public final boolean accept(ClassBuilder classBuilder, MethodNode methodNode) {
        // Constructors and static initialisers are rejected because their names start with '<'.
        if (methodNode.name.startsWith("<")) {
            throw new IllegalArgumentException();
        }
        // Static methods (ACC_STATIC, 0x8) are rejected because the body needs this in slot 0.
        if ((methodNode.access & 0x8) != 0) {
            throw new IllegalArgumentException();
        }

        TypeSort[] argumentTypes = BytecodeUtil.argumentTypes(methodNode.desc);

        TypeSort returnType = BytecodeUtil.returnType(methodNode.desc);

        // The old handlers and local variable table would point into the body being discarded.
        methodNode.tryCatchBlocks.clear();
        methodNode.localVariables = null;

        ItemBuffer instructions;

        BytecodeUtil.clearInstructions(instructions = methodNode.instructions);

        // Opcode 25 is ALOAD. Opcode 180 is GETFIELD, which pushes the field as the call target.
        BytecodeUtil.addInstruction(instructions, new IntOperandInsn2(25, 0));

        BytecodeUtil.addInstruction(instructions, new FieldInsn(180, classBuilder.className, this.name, 'L' + this.owner + ';'));

        // Slot 0 holds this. Long and double arguments take two slots each.
        int slot = 1;
        for (TypeSort argumentType : argumentTypes) {
            BytecodeUtil.addInstruction(instructions, new IntOperandInsn2(BytecodeUtil.loadOpcodeFor(BytecodeUtil.sortOf(argumentType)), slot));

            slot += BytecodeUtil.sizeOf(argumentType);
        }

        methodNode.maxLocals = slot;
        // The stack holds the target plus all arguments, which is slot words. It must also fit the
        // return value.
        methodNode.maxStack = Math.max(slot, BytecodeUtil.sizeOf(returnType));

        // Opcode 185 is INVOKEINTERFACE and 182 is INVOKEVIRTUAL. The constructor always sets
        // isInterface to true.
        BytecodeUtil.addInstruction(instructions, new InvokeInsn(this.isInterface ? 185 : 182, this.owner, methodNode.name,
                methodNode.desc, this.isInterface));

        BytecodeUtil.addInstruction(instructions, BytecodeUtil.returnInsnFor(BytecodeUtil.sortOf(returnType)));

        return false;
    }

    public BridgeMethodEmitter(String name, String owner) {
        this.name = name;
        this.owner = owner;
        this.descriptor = null;
        this.isInterface = true;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean isDone() {
        return true;
    }
}
