/*
 * A StateHandler that, after its normal init, copies its state into a new unattached StateHandler
 * through BytecodeUtil.copyState and links itself to that copy. super.init runs first, so the copy
 * is taken from the initialized state.
 */
package miteren;

final class SubStateHandler extends StateHandler {
    @Override
    public final void init(final int start, final int end, final MemberInfo memberInfo, final ConstantPool constantPool) {
        super.init(start, end, memberInfo, constantPool);
        final StateHandler copy = new StateHandler(null);
        BytecodeUtil.copyState(this, constantPool, copy, 0);
        BytecodeUtil.link(this, copy);
    }

    public SubStateHandler(final BasicBlock basicBlock) {
        super(basicBlock);
    }
}
