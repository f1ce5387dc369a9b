/*
 * Contract for a map addressed by a key together with an int index.
 */
package miteren;

import java.util.Set;

public interface IndexedMap {
    Set keySet();
    
    Object setValue(Object object, int n, Object second);
    
    int size();
    
    Object getValue(Object object, int n);
}
