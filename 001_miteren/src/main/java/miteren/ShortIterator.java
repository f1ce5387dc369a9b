/*
 * Boxes primitive shorts for Iterator: next returns nextBoxedShort, which wraps the subclass's
 * nextShort.
 */
package miteren;

import java.util.Iterator;

public abstract class ShortIterator implements Iterator {
    public Object next() {
        return this.nextBoxedShort();
    }
    
    public Short nextBoxedShort() {
        return this.nextShort();
    }
    
    public abstract short nextShort();
}
