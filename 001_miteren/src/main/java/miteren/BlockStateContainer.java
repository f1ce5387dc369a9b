/*
 * Builds and indexes every state of a block from its properties. The properties are copied and
 * sorted, PacketUtil.computeBlockPalette fills shortIds and returns the highest state index, and
 * the constructor then walks indices with Clock.cycleBits from 0 until it wraps back to 0, storing
 * each state at its index. The base class makes a plain WrappedBlockState per index. Subclasses
 * build each state through createState from a property-value map, publish themselves in the static
 * instance while doing so, and afterwards hand every state the full map through m_10465. Indices
 * the walk never reaches stay null.
 */
package miteren;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedMap;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import unnamed.c_1652;
import unnamed.c_1810;
import unnamed.c_2224;

public class BlockStateContainer
{
    public final short[] shortIds;
    // the container whose states are being created by a subclass, null otherwise
    public static BlockStateContainer instance;
    public final c_2224 f_8599;
    public final WrappedBlockState[] states;
    public final c_1810[] properties;

    public BlockStateContainer(final c_2224 block, final c_1810... props) {
        this(block, props, null);
    }

    public BlockStateContainer(final c_2224 f_8599, final c_1810[] props, final ImmutableMap extraProperties) {
        this.f_8599 = f_8599;
        // The copy keeps the sort from reordering the caller's array.
        final c_1810[] properties = Arrays.copyOf(props, props.length);
        Arrays.sort(this.properties = properties, SortingRegistry.ASCENDING);
        final short[] shortIds = new short[properties.length];
        this.shortIds = shortIds;
        final int maxIndex = PacketUtil.computeBlockPalette(f_8599, properties, shortIds);
        // Sized by the highest index, so indices that cycleBits skips leave null slots.
        final WrappedBlockState[] states = new WrappedBlockState[maxIndex + 1];
        this.states = states;
        int i = 0;
        // An exact class test, so every subclass takes the map path, even one that does not
        // override createState.
        final boolean isBase = this.getClass() == BlockStateContainer.class;
        Map<ImmutableSortedMap, WrappedBlockState> map;
        if (isBase) {
            map = null;
        }
        else {
            // Capacity grows with the state count, e.g. a highest index of 100 gives 12, and never
            // goes below 4.
            map = (Map<ImmutableSortedMap, WrappedBlockState>)new ObjectHashMap(Math.max(4, maxIndex / 8));
            // Set before any createState call so that code run during state creation can reach
            // this container.
            BlockStateContainer.instance = this;
        }
        // A do-while, so index 0 is always built first; the walk stops when cycleBits returns 0.
        do {
            WrappedBlockState state;
            if (isBase) {
                state = new WrappedBlockState(this, f_8599, i);
            }
            else {
                final ImmutableSortedMap values = Clock.buildPropertyMap(i, properties, shortIds);
                state = this.createState(f_8599, values, extraProperties);
                map.put(values, state);
            }
            states[i] = state;
            i = Clock.cycleBits(i, properties, shortIds);
        } while (i != 0);
        assert states[0] != null;
        BlockStateContainer.instance = null;
        if (!isBase) {
            for (final WrappedBlockState state : states) {
                if (state != null) {
                    // Each state receives the map from property values to every state built here.
                    state.m_10465((Map)map);
                }
            }
        }
    }

    @Override
    public String toString() {
        return Clock.describeState(this.f_8599, this.properties);
    }

    /**
     * Linear search by property name; null when no property matches.
     */
    public c_1810 m_8220(final String name) {
        final c_1810[] properties = this.properties;
        for (int length = properties.length, i = 0; i < length; ++i) {
            final c_1810 property = properties[i];
            if (property.m_501().equals(name)) {
                return property;
            }
        }
        return null;
    }

    /**
     * The state at index 0, the one the constructor builds first.
     */
    public c_1652 m_6670() {
        return this.states[0];
    }

    public c_2224 m_3475() {
        return this.f_8599;
    }

    public Collection m_1955() {
        return Arrays.asList(this.properties);
    }

    /**
     * Starts from index 0 and folds in each property's value through Clock.withPropertyValue;
     * extraProperties is not used here.
     */
    public WrappedBlockState createState(final c_2224 block, final ImmutableMap values, final ImmutableMap extraProperties) {
        int index = 0;
        for (final c_1810 property : this.properties) {
            index = Clock.withPropertyValue(property, (Comparable) values.get(property), index, this, this.properties, this.shortIds);
        }
        return new WrappedBlockState(this, block, index);
    }

    public static String m_4141(final c_2224 block, final c_1810 property) {
        return Clock.validateProperty(block, property);
    }

    /**
     * Null slots are skipped, so the list holds only reachable states, in index order.
     */
    public ImmutableList m_8877() {
        final ImmutableList.Builder builder = (ImmutableList.Builder)new ImmutableList.Builder();
        for (final WrappedBlockState state : this.states) {
            if (state != null) {
                builder.add((Object)state);
            }
        }
        return builder.build();
    }
}
