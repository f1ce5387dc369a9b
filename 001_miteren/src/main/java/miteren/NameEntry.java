/*
 * Mutable holder that pairs a name and a value string with an int index. It has no behaviour of
 * its own.
 */
package miteren;

public class NameEntry {
    public String name;
    public int index;
    public String value;

    public NameEntry(String name, int index, String value) {
        this.name = name;
        this.index = index;
        this.value = value;
    }
}
