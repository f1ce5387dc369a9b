package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * The open-addressing sets and maps through their Set and Map operations: growth past several
 * rehashes, iteration while removing (which shifts entries back), and the empty-slot markers.
 */
public class HashCollectionsTest {
    private static final int COUNT = 1000;

    /** Adds COUNT values (each twice), removes every other one and checks what is left. */
    private static void checkSet(Set set, int start) {
        Set expected = new HashSet();
        for (int i = 0; i < COUNT; i++) {
            assertTrue(set.add(box(set, start + i)));
            assertFalse(set.add(box(set, start + i)));
        }
        for (int i = 0; i < COUNT; i++) {
            if (i % 2 == 1) {
                assertTrue(set.remove(box(set, start + i)));
            }
            else {
                expected.add(box(set, start + i));
            }
        }
        assertEquals(expected.size(), set.size());
        for (int i = 0; i < COUNT; i++) {
            assertEquals(i % 2 == 0, set.contains(box(set, start + i)));
        }
        assertEquals(expected, new HashSet(Arrays.asList(set.toArray())));
        assertTrue(set.equals(expected));
        assertEquals(expected.hashCode(), set.hashCode());

        // Removing through the iterator: every element is still seen exactly once.
        Set seen = new HashSet();
        for (Iterator it = set.iterator(); it.hasNext();) {
            Object o = it.next();
            assertTrue(seen.add(o));
            if (seen.size() % 3 != 0) {
                it.remove();
            }
        }
        assertEquals(expected, seen);
        assertEquals(expected.size() / 3, set.size());
        Set rest = new HashSet();
        for (Object o : set) {
            assertTrue(set.contains(o));
            rest.add(o);
        }
        assertEquals(set.size(), rest.size());
    }

    private static Object box(Set set, int i) {
        if (set instanceof LongOpenHashSet) {
            return Long.valueOf(i * 0x100000001L);
        }
        if (set instanceof ShortOpenHashSet) {
            return Short.valueOf((short) (i * 37));
        }
        if (set instanceof ObjectOpenHashSet2) {
            return "k" + i;
        }
        return Integer.valueOf(i * 31);
    }

    @Test
    public void setsGrowRemoveAndIterate() {
        checkSet(new IntHashSet(), 1);
        checkSet(new LongOpenHashSet(), 1);
        checkSet(new ShortOpenHashSet((byte) 0), 0);
        checkSet(new ObjectOpenHashSet2(), 0);
    }

    @Test
    public void setsRefuseTheirEmptyMarker() {
        // 0 is the free-slot value of IntHashSet and LongOpenHashSet; ShortOpenHashSet keeps a bit
        // per slot, so it can hold 0.
        IntHashSet ints = new IntHashSet();
        ints.add(5);
        assertFalse(ints.contains(0));
        assertFalse(ints.remove(0));
        LongOpenHashSet longs = new LongOpenHashSet();
        assertFalse(longs.contains(0L));
        ShortOpenHashSet shorts = new ShortOpenHashSet((byte) 0);
        assertFalse(shorts.contains((short) 0));
        assertTrue(shorts.add((short) 0));
        assertTrue(shorts.contains((short) 0));
        assertEquals(Arrays.asList((short) 0), Arrays.asList(shorts.toArray()));
        assertTrue(shorts.remove((short) 0));
        assertTrue(shorts.isEmpty());
        ObjectOpenHashSet2 objects = new ObjectOpenHashSet2(Arrays.asList("a", "b"));
        assertFalse(objects.contains(null));
        assertFalse(objects.remove(null));
        assertTrue(objects.retainAll(Arrays.asList("b")));
        assertEquals(new HashSet(Arrays.asList("b")), objects);
    }

    @Test
    public void intSetKeepsInsertionOrder() {
        IntSet set = new IntSet(2);
        assertTrue(set.addAll(Arrays.asList(5, 3, 5, 9, 1)));
        assertEquals("[5, 3, 9, 1]", set.toString());
        assertTrue(set.remove(3));
        assertFalse(set.remove(3));
        Iterator it = set.iterator();
        assertEquals(5, it.next());
        it.remove();
        assertEquals(9, it.next());
        assertEquals("[9, 1]", set.toString());
        assertTrue(set.contains(1));
    }

    /** Puts COUNT keys, overwrites some, removes the odd ones and checks get and the views. */
    private static void checkMap(Map map, Object[] keys) {
        Map expected = new HashMap();
        for (int i = 0; i < keys.length; i++) {
            assertNull(map.put(keys[i], i));
            expected.put(keys[i], i);
        }
        assertEquals(0, map.put(keys[0], -1));
        expected.put(keys[0], -1);
        for (int i = 1; i < keys.length; i += 2) {
            assertEquals(i, map.remove(keys[i]));
            expected.remove(keys[i]);
        }
        assertNull(map.remove(keys[1]));
        assertEquals(expected.size(), map.size());
        for (int i = 0; i < keys.length; i++) {
            assertEquals(expected.get(keys[i]), map.get(keys[i]));
            assertEquals(i % 2 == 0, map.containsKey(keys[i]));
        }
        assertEquals(expected.keySet(), new HashSet(map.keySet()));
        assertEquals(new HashSet(expected.values()), new HashSet(map.values()));
        assertEquals(expected.entrySet(), new HashSet(map.entrySet()));
        assertTrue(map.equals(expected));

        // Removing every other entry through the entry iterator.
        int seen = 0;
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            assertEquals(expected.get(e.getKey()), e.getValue());
            if (seen++ % 2 == 0) {
                it.remove();
                expected.remove(e.getKey());
            }
        }
        assertEquals(keys.length / 2, seen);
        assertEquals(expected, new HashMap(map));
        for (Iterator it = map.values().iterator(); it.hasNext();) {
            it.next();
            it.remove();
        }
        assertTrue(map.isEmpty());
        assertNull(map.get(keys[0]));
    }

    @Test
    public void mapsGrowRemoveAndIterate() {
        String[] keys = new String[COUNT];
        for (int i = 0; i < COUNT; i++) {
            keys[i] = "key" + i;
        }
        checkMap(new ObjectHashMap(), keys);
        checkMap(new IdentityMap(), keys);
    }

    @Test
    public void slotTableGrowsAndRemoves() {
        // SlotTable keeps the host's slot numbers in an IntHashMap, whose free-slot key is 0.
        SlotTable table = new SlotTable();
        for (int slot = 1; slot <= COUNT; slot++) {
            table.m_1905(slot, "v" + slot);
        }
        table.m_1905(5, "five");
        for (int slot = 2; slot <= COUNT; slot += 2) {
            assertEquals("v" + slot, table.m_2138(slot));
        }
        assertNull(table.m_2138(2));
        for (int slot = 1; slot <= COUNT; slot++) {
            assertEquals(slot % 2 == 1, table.m_5637(slot));
            assertEquals(slot == 5 ? "five" : slot % 2 == 1 ? "v" + slot : null, table.m_4852(slot));
        }
        assertFalse(table.m_5637(0));
        table.m_1027();
        assertFalse(table.m_5637(1));
        assertNull(table.m_4852(1));
    }

    @Test
    public void identityMapComparesKeysByReference() {
        IdentityMap map = new IdentityMap();
        String a = new String("same");
        String b = new String("same");
        map.put(a, 1);
        map.put(b, 2);
        assertEquals(2, map.size());
        assertEquals(1, map.get(a));
        assertFalse(map.containsKey("other"));
        assertNull(map.get(null));
        assertNull(map.remove(null));
        assertEquals(2, map.remove(b));
        assertEquals(new HashSet(Arrays.asList(a)), map.keySet());
    }

    @Test
    public void objectHashMapEntriesWriteThrough() {
        ObjectHashMap map = new ObjectHashMap();
        map.put("a", 1);
        assertEquals(1, map.putIfAbsent("a", 2));
        Map.Entry e = (Map.Entry) map.entrySet().iterator().next();
        assertEquals(1, e.setValue(3));
        assertEquals(3, map.get("a"));
        assertEquals(new HashMap(map).entrySet().iterator().next(), e);
        assertNull(map.get(null));
    }

    @Test
    public void compactHashMapKeysOnKeyAndHash() {
        CompactHashMap map = new CompactHashMap();
        for (int i = 0; i < COUNT; i++) {
            assertNull(map.setValue("k" + i % 10, i, i));
        }
        assertEquals(COUNT, map.size());
        assertEquals(7, map.setValue("k7", 7, -7));
        assertEquals(-7, map.getValue("k7", 7));
        assertNull(map.getValue("k7", 8));
        int removed = 0;
        for (Iterator it = map.keySet().iterator(); it.hasNext();) {
            MapEntry e = (MapEntry) it.next();
            assertEquals(e.getValue(), map.getValue(e.getKey(), e.getIndex()));
            if (e.getIndex() % 2 == 1) {
                it.remove();
                removed++;
            }
        }
        assertEquals(COUNT / 2, removed);
        assertEquals(COUNT / 2, map.keySet().size());
        for (int i = 0; i < COUNT; i++) {
            assertEquals(i % 2 == 0, map.getValue("k" + i % 10, i) != null);
        }
    }

    @Test
    public void longHashMapGrowsAndIterates() {
        LongHashMap map = new LongHashMap((byte) 0);
        for (long k = 1; k <= COUNT; k++) {
            assertNull(BytecodeUtil.put(map, k << 32, "v" + k));
        }
        Collection values = BytecodeUtil.values(map);
        assertEquals(COUNT, values.size());
        Set entries = BytecodeUtil.entrySet(map);
        for (Iterator it = entries.iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (((Long) e.getKey() >> 32) % 2 == 0) {
                it.remove();
            }
        }
        assertEquals(COUNT / 2, entries.size());
        for (long k = 1; k <= COUNT; k++) {
            assertEquals(k % 2 == 1 ? "v" + k : null, BytecodeUtil.get(map, k << 32));
        }
        assertTrue(entries.contains(new java.util.AbstractMap.SimpleEntry(3L << 32, "v3")));
        assertNull(BytecodeUtil.get(map, 0L));
    }
}
