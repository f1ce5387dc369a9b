/*
 * Per-entity table of tracked data entries, indexed by key id. m_3124 hands out ids per class,
 * carrying on from the count of the nearest registered ancestor, and the constructor sizes the
 * entry array from that count. m_5611 adds values, and m_2230 and m_5907 read and write them
 * through findEntry, which checks the id and the key. Writes mark the entry and the holder dirty
 * and tell the owner. m_4015 collects and clears dirty entries. m_3471 and m_3162 write entries as
 * an id byte, a serializer id and the value, ending with 255, and m_7400 and m_1021 read such a
 * stream and apply it.
 */
package miteren;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.c_1639;
import unnamed.c_1996;
import unnamed.c_201;
import unnamed.c_2571;
import unnamed.c_2759;
import unnamed.c_3157;

public class EntityDataHolder
{
    private static final boolean assertionsOff;
    /**
     * Every ancestor of a class that has registered keys; such classes may not register more.
     */
    private static final Set registeredClasses;
    /**
     * The next free id per class, keyed by identity.
     */
    private static final Map idCounters;
    private final c_1996 owner;
    /**
     * The slot index equals the key id; the array grows in m_5611 when an id is past the end.
     */
    private c_3157[] entries;
    /**
     * Set by writes; cleared by m_563 and m_4015.
     */
    private boolean dirty;
    /**
     * Becomes true on the first m_5611 call and is never reset.
     */
    private boolean hasEntries;

    public EntityDataHolder(final c_1996 owner) {
        this.owner = owner;
        // The length is the number of ids used by the owner's class or its nearest registered
        // ancestor, e.g. 5 ids give length 5.
        this.entries = new c_3157[nextId(owner.getClass())];
    }

    // walks up the class hierarchy to the nearest class with registered keys
    private static int nextId(Class clazz) {
        Integer count;
        for (count = (Integer)EntityDataHolder.idCounters.get(clazz);
             count == null && clazz != c_1996.class;
             clazz = clazz.getSuperclass(), count = (Integer)EntityDataHolder.idCounters.get(clazz)) {}
        // Returns 0 when no class from here up to and including c_1996 has a counter.
        if (count != null) {
            return (int)count;
        }
        return 0;
    }

    /**
     * Ids continue the ancestor's numbering: if the superclass used ids 0 to 4, the subclass's
     * first key gets 5 and its counter becomes 6.
     */
    public static c_201 m_3124(Class clazz, final c_2759 serializer) {
        // A class in this set already has a subclass holding ids that follow its own, so a new key
        // here would clash with them.
        if (EntityDataHolder.registeredClasses.contains(clazz)) {
            throw new IllegalStateException("adding key for " + clazz + " after adding a key for a subclass");
        }
        final int id = nextId(clazz);
        // Ids stop at 254 because the byte 255 ends the serialized stream.
        if (id >= 255) {
            throw new IllegalStateException("too many registrations for " + clazz);
        }
        EntityDataHolder.idCounters.put(clazz, id + 1);
        // Marks every ancestor, stopping early at one already marked, because its ancestors were
        // marked at the same time.
        while (clazz != c_1996.class) {
            clazz = clazz.getSuperclass();
            if (!EntityDataHolder.registeredClasses.add(clazz)) {
                break;
            }
        }
        return serializer.m_2011(id);
    }

    public void m_5611(final c_201 key, final Object value) {
        final int id = key.m_10012();
        if (id < 0) {
            throw new IllegalArgumentException("invalid id " + id + " in key " + key + " for " + this.owner);
        }
        c_3157[] entries = this.entries;
        // A new slot past the end cannot conflict, so the duplicate check applies only inside the
        // array.
        if (id >= entries.length) {
            this.entries = (entries = Arrays.copyOf(entries, id + 1));
        }
        else if (entries[id] != null) {
            throw new IllegalArgumentException("conflicting id " + id + " in key " + key + " for " + this.owner + ", already used by " + entries[id].m_8700() + " (someone didn't use EntityDataManager.createKey)");
        }
        entries[id] = new c_3157(key, value);
        this.hasEntries = true;
    }

    public Object m_2230(final c_201 key) {
        return this.findEntry(key).m_2966();
    }

    /**
     * Throws with a message from describe when the id is negative or past the end, when the slot
     * is empty, or when the stored key is neither the same object as the key nor equal to it.
     */
    private c_3157 findEntry(final c_201 key) {
        final int id = key.m_10012();
        final c_3157[] entries = this.entries;
        c_3157 entry;
        if (id < 0 || id >= entries.length || (entry = entries[id]) == null || (entry.m_8700() != key && !entry.m_8700().equals(key))) {
            throw new IllegalArgumentException(describe(key, entries, this.owner));
        }
        return entry;
    }

    public void m_5907(final c_201 key, final Object value) {
        final c_3157 entry = this.findEntry(key);
        // Unchanged values by Objects.equals do nothing, so the owner is notified only on a real
        // change.
        if (!Objects.equals(value, entry.m_2966())) {
            entry.m_8995(value);
            entry.m_4470(true);
            this.dirty = true;
            this.owner.m_1376(key);
        }
    }

    /**
     * Forces the entry to be sent again without changing it; the owner is not notified.
     */
    public void m_5395(final c_201 key) {
        this.findEntry(key).m_4470(true);
        this.dirty = true;
    }

    public boolean m_8045() {
        return this.dirty;
    }

    public void m_563() {
        this.dirty = false;
    }

    /**
     * An unregistered serializer has a negative id and fails with a DecoderException before
     * anything is written.
     */
    private static void writeEntry(final c_3157 entry, final c_2571 buffer) {
        final c_201 key = entry.m_8700();
        final c_2759 serializer = key.m_3958();
        int serializerId;
        if ((serializerId = c_1639.m_6565(serializer)) < 0) {
            throw new DecoderException("unknown serializer: " + serializer + " (not registered)");
        }
        buffer.writeByte(key.m_10012());
        buffer.m_8601(serializerId);
        serializer.m_8372(buffer, entry.m_2966());
    }

    /**
     * Every entry in id order, then the 255 terminator.
     */
    public void m_3471(final c_2571 buffer) {
        for (final c_3157 entry : this.entries) {
            if (entry != null) {
                writeEntry(entry, buffer);
            }
        }
        buffer.writeByte(255);
    }

    /**
     * Returns null when the stream holds only the terminator.
     */
    public static List m_7400(final c_2571 buffer) {
        ArrayList list = null;
        short id;
        while ((id = buffer.readUnsignedByte()) < 255) {
            if (list == null) {
                list = new ArrayList<c_3157>(10);
            }
            final int serializerId;
            final c_2759 serializer = c_1639.m_5898(serializerId = buffer.m_1638());
            if (serializer == null) {
                throw new DecoderException("unknown serializer id: " + serializerId);
            }
            // Builds a fresh key from the serializer and id, so findEntry later matches it by
            // equals rather than by identity.
            list.add(new c_3157(serializer.m_2011((int)id), serializer.m_10748(buffer)));
        }
        return list;
    }

    /**
     * A key that is unknown here throws through findEntry; applied entries are not flagged to be
     * sent again, unlike in m_5907.
     */
    public void m_1021(final List list) {
        for (final c_3157 received : (List<c_3157>)list) {
            final c_201 key = received.m_8700();
            final c_3157 entry = this.findEntry(key);
            final Object value = received.m_2966();
            if (Objects.equals(value, entry.m_2966())) {
                continue;
            }
            entry.m_8995(value);
            this.dirty = true;
            this.owner.m_1376(key);
        }
    }

    public boolean m_5926() {
        return !this.hasEntries;
    }

    public static void m_3162(final List list, final c_2571 buffer) {
        final Iterator<c_3157> iterator = list.iterator();
        while (iterator.hasNext()) {
            writeEntry(iterator.next(), buffer);
        }
        buffer.writeByte(255);
    }

    /**
     * Returns null when the holder is not dirty or no entry is flagged, and clears the flags of
     * the entries it returns.
     */
    public List m_4015() {
        List list = null;
        if (this.dirty) {
            final c_3157[] entries = this.entries;
            for (int length = entries.length, i = 0; i < length; ++i) {
                final c_3157 entry = entries[i];
                if (entry != null && entry.m_2729()) {
                    entry.m_4470(false);
                    if (list == null) {
                        list = new ArrayList<c_3157>(Math.min(this.entries.length, 10));
                    }
                    list.add(entry);
                }
            }
            this.dirty = false;
        }
        return list;
    }

    /**
     * All registered entries, or null before any m_5611 call.
     */
    public List m_10354() {
        if (!this.hasEntries) {
            return null;
        }
        final ArrayList<c_3157> list = new ArrayList<c_3157>(this.entries.length);
        for (final c_3157 entry : this.entries) {
            if (entry != null) {
                list.add(entry);
            }
        }
        return (List)list;
    }

    /**
     * Writes the id, a slash, the key's class name, an at sign and its hex identity hash.
     */
    private static void describeKey(final c_201 key, final StringBuilder sb) {
        sb.append(key.m_10012());
        sb.append('/');
        sb.append(((Object)key).getClass().getName());
        sb.append('@');
        sb.append(Integer.toHexString(System.identityHashCode(key)));
    }

    private static String describe(final c_201 key, final c_3157[] entries, final c_1996 owner) {
        final StringBuilder sb = new StringBuilder(64);
        final int id = key.m_10012();
        final c_3157 entry;
        if (id < 0) {
            sb.append("negative id ").append(id);
        }
        else if (id >= entries.length || (entry = entries[id]) == null) {
            sb.append("unknown id ").append(id);
        }
        else if (entry.m_8700() != key && !entry.m_8700().equals(key)) {
            sb.append("mismatched key type ");
            describeKey(key, sb);
            sb.append(" (expected ");
            describeKey(entry.m_8700(), sb);
            sb.append(')');
        }
        else if (!EntityDataHolder.assertionsOff) {
            throw new AssertionError();
        }
        sb.append(" for ").append(owner).append(" (").append(((Object)owner).getClass().getName()).append("), entries: [");
        // The length is remembered so that only entries after the first get a leading comma.
        final int length = sb.length();
        for (final c_3157 other : entries) {
            if (other == null) {
                continue;
            }
            if (sb.length() != length) {
                sb.append(", ");
            }
            describeKey(other.m_8700(), sb);
        }
        sb.append(']');
        return sb.toString();
    }

    static {
        assertionsOff = !EntityDataHolder.class.desiredAssertionStatus();
        registeredClasses = new ObjectOpenHashSet2();
        idCounters = new IdentityHashMap();
    }
}
