/*
 * Stores c_1996 objects split by runtime type into three growable arrays: c_1209 instances, c_2778
 * instances, and all others. A fourth array additionally holds each added object whose class
 * overrides either of two c_1996 methods; that per-class answer comes from reflection and is
 * cached in a map shared by all instances. add and remove keep the four arrays and their counts in
 * step, and tell an optional Lifecycle subscriber when the set goes from empty to non-empty and
 * back. Lookups are linear scans with equals, and removal does not keep order.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.c_1209;
import unnamed.c_1996;
import unnamed.c_2778;

public class CollidableSet extends AbstractSet implements WorldView {
    private static final FilteredCollection emptyIterable;
    private static final AtomicReference classCache;
    private static final String typeGetterKey;
    private static final String arrayGetterKey;
    /**
     * Shared zero-length arrays: every instance starts with them and falls back to them when a
     * partition empties, so an empty partition holds no storage.
     */
    private static final c_1209[] EMPTY_ITEMS;
    private static final c_2778[] EMPTY_LIVING;
    private static final c_1996[] EMPTY_MISC;
    c_2778[] living;
    c_1996[] misc;
    private Lifecycle subscriber;
    /**
     * A subset of the three partitions, so size does not count it again.
     */
    private c_1996[] collidables;
    c_1209[] items;
    int livingSize;
    int itemSize;
    int miscSize;
    private int collidableSize;

    @Override
    public void setSubscriber(Lifecycle subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public int size() {
        return this.itemSize + this.livingSize + this.miscSize;
    }

    private static boolean overridesCollidable(Class clazz) {
        // Reads the current cached snapshot without locking; a miss falls through to the
        // reflective check.
        Map cache = (Map) classCache.get();
        Boolean overrides = (Boolean) cache.get(clazz);
        if (overrides != null) {
            return overrides;
        }
        return computeOverrides(clazz, cache);
    }

    @Override
    public c_1996[] getCollidable() {
        return this.collidables;
    }

    public c_1209[] getItem() {
        return this.items;
    }

    @Override
    public c_2778[] getLiving() {
        return this.living;
    }

    @Override
    public c_1996[] getMisc() {
        return this.misc;
    }

    @Override
    public int getCollidableSize() {
        return this.collidableSize;
    }

    public int getItemSize() {
        return this.itemSize;
    }

    @Override
    public int getLivingSize() {
        return this.livingSize;
    }

    @Override
    public int getMiscSize() {
        return this.miscSize;
    }

    /**
     * Exactly c_1996 returns the whole set; a subtype of c_1209 or c_2778 scans only that
     * partition, and any other class scans the misc partition. Empty partitions yield the shared
     * empty iterable.
     */
    public Iterable m_6286(Class clazz) {
        if (clazz == c_1996.class) {
            return this;
        }
        if (c_1209.class.isAssignableFrom(clazz)) {
            if (this.itemSize > 0) {
                return new FilteredCollection((c_1996[]) (Object) this.items, this.itemSize, c_1209.class, clazz);
            }
            return emptyIterable;
        }
        if (c_2778.class.isAssignableFrom(clazz)) {
            if (this.livingSize > 0) {
                return new FilteredCollection((c_1996[]) (Object) this.living, this.livingSize, c_2778.class, clazz);
            }
            return emptyIterable;
        }
        if (this.miscSize > 0) {
            return new FilteredCollection(this.misc, this.miscSize, c_1996.class, clazz);
        }
        return emptyIterable;
    }

    @Override
    public Iterator iterator() {
        if (size() == 0) {
            return Collections.emptyIterator();
        }
        return new HashIterator(this);
    }

    @Override
    public Object[] toArray() {
        int items = this.itemSize;
        int living = this.livingSize;
        int misc = this.miscSize;
        int len;
        if ((len = (items + living + misc)) == 0) {
            // An empty set returns the shared zero-length array; otherwise the copy is ordered
            // items, then living, then misc.
            return EMPTY_MISC;
        }
        Object[] result = new Object[len];
        System.arraycopy(this.items, 0, result, 0, items);
        System.arraycopy(this.living, 0, result, items, living);
        System.arraycopy(this.misc, 0, result, items + living, misc);
        return result;
    }

    private static int indexOf(c_1996[] collidables, int count, Object collidable) {
        for (int index = 0; index < count; ++index) {
            // Slots below count are non-null, so equals runs on them and a null argument never
            // matches.
            if (collidables[index].equals(collidable))
                return index;
        }
        return -1;
    }

    @Override
    public boolean contains(Object collidable) {
        if (c_1209.class.isInstance(collidable)) {
            return (indexOf((c_1996[]) (Object) this.items, this.itemSize, collidable) != -1);
        }
        if (c_2778.class.isInstance(collidable)) {
            return (indexOf((c_1996[]) (Object) this.living, this.livingSize, collidable) != -1);
        }
        return (indexOf(this.misc, this.miscSize, collidable) != -1);
    }

    public boolean add(c_1996 collidable) {
        // There is no duplicate check: adding the same object twice stores it twice and size
        // counts both.
        if (c_1209.class.isInstance(collidable)) {
            // Grows by doubling with a minimum of 4: capacity 0 becomes 4, 4 becomes 8, 8 becomes
            // 16.
            if (this.itemSize == this.items.length)
                this.items = Arrays.copyOf(this.items, Math.max(this.items.length << 1, 4));
            this.items[this.itemSize++] = (c_1209) (Object) collidable;
        } else if (c_2778.class.isInstance(collidable)) {
            if (this.livingSize == this.living.length)
                this.living = Arrays.copyOf(this.living, Math.max(this.living.length << 1, 4));
            this.living[this.livingSize++] = (c_2778) (Object) collidable;
        } else {
            if (this.miscSize == this.misc.length)
                this.misc = Arrays.copyOf(this.misc, Math.max(this.misc.length << 1, 4));
            this.misc[this.miscSize++] = collidable;
        }
        // The test depends only on the class and is cached, so remove sees the same answer later.
        if (overridesCollidable(((Object) collidable).getClass())) {
            if (this.collidableSize == this.collidables.length)
                this.collidables = Arrays.copyOf(this.collidables, Math.max(this.collidables.length << 1, 4));
            this.collidables[this.collidableSize++] = collidable;
        }
        // start fires only on the move from 0 to 1 element, checked after the object is stored.
        if (size() == 1 && this.subscriber != null)
            this.subscriber.start();
        return true;
    }

    @Override
    public boolean add(Object element) {
        return add((c_1996) element);
    }

    @Override
    public boolean remove(Object collidable) {
        if (c_1209.class.isInstance(collidable)) {
            int index;
            if ((index = indexOf((c_1996[]) (Object) this.items, this.itemSize, collidable)) == -1)
                return false;
            // The last element moves into the freed slot and the old last slot is nulled; at count
            // 0 the array is swapped for the shared empty one.
            if (--this.itemSize == 0) {
                this.items = EMPTY_ITEMS;
            } else {
                this.items[index] = this.items[this.itemSize];
                this.items[this.itemSize] = null;
            }
        } else if (c_2778.class.isInstance(collidable)) {
            int index;
            if ((index = indexOf((c_1996[]) (Object) this.living, this.livingSize, collidable)) == -1)
                return false;
            if (--this.livingSize == 0) {
                this.living = EMPTY_LIVING;
            } else {
                this.living[index] = this.living[this.livingSize];
                this.living[this.livingSize] = null;
            }
        } else {
            int index;
            if ((index = indexOf(this.misc, this.miscSize, collidable)) == -1)
                return false;
            if (--this.miscSize == 0) {
                this.misc = EMPTY_MISC;
            } else {
                this.misc[index] = this.misc[this.miscSize];
                this.misc[this.miscSize] = null;
            }
        }
        // Same cached class test as in add, so an object put in collidables there is found here,
        // which the assert relies on.
        if (overridesCollidable(collidable.getClass())) {
            int index = indexOf(this.collidables, this.collidableSize, collidable);
            assert index != -1;
            if (--this.collidableSize == 0) {
                this.collidables = EMPTY_MISC;
            } else {
                this.collidables[index] = this.collidables[this.collidableSize];
                this.collidables[this.collidableSize] = null;
            }
        }
        // stop fires only when the last element leaves.
        if (size() == 0 && this.subscriber != null)
            this.subscriber.stop();
        return true;
    }

    /**
     * getMethod finds the public method whether inherited or not; a declaring class other than
     * c_1996 means a subclass overrides it. The second method is checked only when the first is
     * not overridden, and reflection failures are rethrown unchecked.
     */
    private static boolean computeOverrides(Class<?> clazz, Map cache) {
        boolean overrides;
        try {
            if (!(overrides = !(clazz.getMethod(typeGetterKey).getDeclaringClass() == c_1996.class))) {
                overrides = !(clazz.getMethod(arrayGetterKey).getDeclaringClass() == c_1996.class);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Copy-on-write update: a new map with this entry is swapped in by compareAndSet; if
        // another thread swapped first and already cached this class the loop stops, otherwise its
        // entries are merged in and the swap retried.
        Map newEntry = new IdentityHashMap(cache);
        newEntry.put(clazz, overrides);
        while (!classCache.compareAndSet(cache, newEntry)) {
            Map another = (Map) classCache.get();
            cache = another;
            if (another.containsKey(clazz))
                break;
            newEntry.putAll(another);
        }
        return overrides;
    }

    /**
     * The assert states that type must be c_1996.class; all four arrays start as shared empty
     * ones.
     */
    public CollidableSet(Class type) {
        this.items = EMPTY_ITEMS;
        this.living = EMPTY_LIVING;
        this.misc = EMPTY_MISC;
        this.collidables = EMPTY_MISC;
        assert type == c_1996.class;
    }


    static {
        EMPTY_ITEMS = new c_1209[0];
        EMPTY_LIVING = new c_2778[0];
        EMPTY_MISC = new c_1996[0];
        emptyIterable = new FilteredCollection(EMPTY_MISC, 0, null, null);
        // Resolved once through BytecodeUtil.mapMethodName and used by computeOverrides for
        // reflective lookups.
        typeGetterKey = BytecodeUtil.mapMethodName("c_1996", "m_9078()Lc_1816;");
        arrayGetterKey = BytecodeUtil.mapMethodName("c_1996", "m_442()[Lc_1996;");
        classCache = new AtomicReference(new IdentityHashMap(4));
    }
}
