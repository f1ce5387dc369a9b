/*
 * Set view over a ConfigHolder whose map values are lists: size sums the list sizes on each call
 * (lists of 2 and 3 give 5), iteration goes through NestedMapIterator, and AbstractSet builds the
 * other Set methods on those two.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class MultiMapView extends AbstractSet {
    public final ConfigHolder backingMap;
    
    public int size() {
        int n = 0;
        for(final List list : (Collection<List>) BytecodeUtil.asMap(backingMap).values()) {
            n += list.size();
        }
        return n;
    }
    
    public Iterator iterator() {
        return new NestedMapIterator(this);
    }
    
    public MultiMapView(ConfigHolder holder) {
        super();
        backingMap = holder;
    }
}
