/*
 * Walks an IntHashMap's values: each next() first advances this iterator's slot, then returns the
 * entry of the map's value array at that slot.
 */
package miteren;

public class ArrayIterator2 extends SlotIterator
{
    private IntHashMap map;

    @Override
    public Object next()
    {
        BytecodeUtil.advance(this);
        return BytecodeUtil.valuesOf(map)[BytecodeUtil.currentSlot(this)];
    }

    public ArrayIterator2(IntHashMap map)
    {
        this(map, (byte)0);
    }

    private ArrayIterator2(IntHashMap map, byte z)
    {
        super(map);
        this.map = map;
    }
}
