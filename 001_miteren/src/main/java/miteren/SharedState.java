/*
 * Exposes one shared instance, which holds a private flag that starts false.
 */
package miteren;

public class SharedState {
    private boolean flag = false;
    public static final SharedState INSTANCE = new SharedState();
}
