/*
 * Signals that a class went over a size limit, keeping the class name and size next to the
 * message.
 */
package miteren;

public final class ClassTooLargeException extends IndexOutOfBoundsException {
    private String className;
    private int size;

    public ClassTooLargeException(String className, int size) {
        super("Class too large: " + className);
        this.className = className;
        this.size = size;
    }
}
