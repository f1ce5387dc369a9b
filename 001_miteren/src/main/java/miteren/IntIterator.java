/*
 * Bridges an int source to Iterator: subclasses supply hasNext and nextInt, and next boxes each
 * value through nextInteger.
 */
package miteren;

import java.util.Iterator;

public abstract class IntIterator implements Iterator
{
    public abstract int nextInt();
    
    @Override
    public Object next() {
        return this.nextInteger();
    }
    
    public Integer nextInteger() {
        return this.nextInt();
    }
}
