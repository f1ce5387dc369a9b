package miteren;

/**
 * Iterates the values of an IdentityMap.
 */
public class MapIterator extends IndexedIterator {
    public MapIterator(IdentityMap map) {
        super(map);
    }

    @Override
    public Object next() {
        BytecodeUtil.advanceIdentity(this);
        return owner.values[lastIndex];
    }
}
