/*
 * An entry whose key, value, position index and owning MapEntryIterator2 are fixed at
 * construction. The getters return them unchanged.
 */
package miteren;

class IndexedEntry
    implements MapEntry
{

    public IndexedEntry(MapEntryIterator2 owner, Object key, int index, Object value)
    {
        this.owner = owner;
        this.key = key;
        this.index = index;
        this.value = value;
    }

    @Override
    public final Object getKey()
    {
        return key;
    }

    @Override
    public final Object getValue()
    {
        return value;
    }

    @Override
    public final int getIndex()
    {
        return index;
    }

    private MapEntryIterator2 owner;
    private Object key;
    private Object value;
    private int index;
}
