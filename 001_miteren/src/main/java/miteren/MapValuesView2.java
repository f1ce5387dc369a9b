/*
 * Presents the values of an IdentityMap as a live Collection: size and iteration read the map, and
 * clear empties the map itself.
 */
package miteren;

import java.util.AbstractCollection;
import java.util.Iterator;

class MapValuesView2 extends AbstractCollection
{
    private IdentityMap map;

    public MapValuesView2(IdentityMap map)
    {
        this.map = map;
    }

    @Override
    public int size()
    {
        return BytecodeUtil.size(map);
    }

    @Override
    public void clear()
    {
        map.clear();
    }

    @Override
    public Iterator iterator()
    {
        return new MapIterator(map);
    }
}
