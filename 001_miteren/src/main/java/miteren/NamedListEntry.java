/*
 * A plain holder that pairs a name and an integer priority with a list of items. All three fields
 * are public and mutable.
 */
package miteren;

import java.util.List;

public class NamedListEntry {
    public String name;
    public int priority;
    public List items;

    public NamedListEntry(String name, int priority, List items) {
        this.name = name;
        this.priority = priority;
        this.items = items;
    }
}
