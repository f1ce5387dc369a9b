/*
 * Pairs a fixed name with a mutable HashSet of items that starts empty.
 */
package miteren;

import java.util.HashSet;

class NamedSet {
    public final HashSet items;
    public final String name;

    public NamedSet(String name) {
        this.name = name;
        this.items = new HashSet();
    }
}
