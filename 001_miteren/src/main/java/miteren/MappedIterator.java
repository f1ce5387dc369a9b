/*
 * Iterates an ObjectHashMap, delegating each next to RemapHelper.nextValue with this iterator's
 * state.
 */
package miteren;

public class MappedIterator extends BaseMapIterator
{
    @Override
    public Object next() {
        return RemapHelper.nextValue(this);
    }
    
    public MappedIterator(final ObjectHashMap map) {
        super(map);
    }
}
