package miteren;

class DisabledClassHandler extends ToggleBase {
    public DisabledClassHandler() {}

    @Override
    public final boolean accept(ClassBuilder classNode, MethodNode input) {
        // This method never returns: any method offered for this class ends the load with an
        // exception.
        throw new RuntimeException(new StringBuilder().append("class ").append(classNode.className).append(" disabled").toString());
    }
}
