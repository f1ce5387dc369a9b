/*
 * Abstract AccessRule base holding one public boolean: reset clears it and isDone returns it.
 */
package miteren;

abstract class ToggleBase implements AccessRule {
    public boolean flag;

    public ToggleBase() {
    }

    @Override
    public final void reset() {
        this.flag = false;
    }

    @Override
    public final boolean isDone() {
        return this.flag;
    }
}
