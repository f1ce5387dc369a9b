/*
 * Base visitor whose methods all do nothing: the void visits ignore their argument, and the others
 * return this, so calls can be chained. Subclasses override only the events they care about and
 * inherit the rest as no-ops.
 */
package miteren;

public abstract class NoOpVisitor {
    private int apiVersion = 458752;

    public NoOpVisitor self() {
        return this;
    }

    public void visitStringName(String name) {
    }

    public void visitStringType(String type) {
    }

    public NoOpVisitor visitEndScope() {
        return this;
    }

    public NoOpVisitor visitBody() {
        return this;
    }

    public NoOpVisitor visitReturn() {
        return this;
    }

    public void visitStringValue(String value) {
    }

    public void visitCharName(char name) {
    }

    public void visitStringLabel(String label) {
    }

    public NoOpVisitor visitFinally() {
        return this;
    }

    public void visitReturn_() {
    }

    public NoOpVisitor visitBlock() {
        return this;
    }

    public NoOpVisitor visitStart() {
        return this;
    }

    public NoOpVisitor visitLabel() {
        return this;
    }

    public NoOpVisitor visitChar(char value) {
        return this;
    }

    public void visitEnd() {
    }
}
