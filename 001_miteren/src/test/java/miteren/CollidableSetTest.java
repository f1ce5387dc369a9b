package miteren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.c_1209;
import unnamed.c_1816;
import unnamed.c_1996;
import unnamed.c_2778;

/**
 * A chunk's entity set: entities sorted by kind, the ones with their own collision box picked out
 * for collision gathering, typed views, and the subscriber started by the first entity and
 * stopped by the last.
 */
public class CollidableSetTest {
    /** An entity whose class has its own collision box. */
    static class Boat extends c_1996 {
        @Override
        public c_1816 m_9078() {
            return null;
        }
    }

    @BeforeClass
    public static void unmappedNames() {
        BytecodeUtil.remapper = new MappingTable(new HashMap<String, String>(), new HashMap<String, String>(), new HashMap<String, String>());
    }

    @Test
    public void sortsEntitiesAndPicksCollidables() {
        final List<String> calls = new ArrayList<String>();
        CollidableSet set = new CollidableSet(c_1996.class);
        set.setSubscriber(new Lifecycle() {
            public void start() { calls.add("start"); }
            public void stop() { calls.add("stop"); }
        });
        c_1996 boat = new Boat();
        c_1996 plain = new c_1996();
        c_2778 living = new c_2778();
        c_1209 item = new c_1209();
        set.add(boat);
        set.add(plain);
        set.add(living);
        set.add(item);

        assertEquals(4, set.size());
        assertEquals(Collections.singletonList("start"), calls);
        // items first, then living, then the rest in insertion order
        assertArrayEquals(new Object[] {item, living, boat, plain}, set.toArray());
        List<Object> iterated = new ArrayList<Object>();
        for (Object o : set) {
            iterated.add(o);
        }
        assertEquals(4, iterated.size());
        assertEquals(1, set.getCollidableSize());
        assertEquals(boat, set.getCollidable()[0]);
        List<Object> boats = new ArrayList<Object>();
        for (Object o : set.m_6286(Boat.class)) {
            boats.add(o);
        }
        assertEquals(Collections.singletonList(boat), boats);
        assertEquals(1, ((java.util.Collection) set.m_6286(c_2778.class)).size());

        set.remove(boat);
        set.remove(plain);
        set.remove(living);
        assertFalse(set.contains(boat));
        assertEquals(0, set.getCollidableSize());
        set.remove(item);
        assertEquals(0, set.size());
        assertEquals(java.util.Arrays.asList("start", "stop"), calls);
    }
}
