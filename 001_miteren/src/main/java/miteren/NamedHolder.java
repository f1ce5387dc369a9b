/*
 * Holder for a single name string, fixed at construction.
 */
package miteren;

public class NamedHolder {
    public final String name;

    public NamedHolder(String name) {
        super();
        this.name = name;
    }
}
