/*
 * Exposes one entry of a BlockStateContainer as a c_212. Property reads and changes go through
 * Clock helpers, using stateIndex together with the table's properties and shortIds. Apart from
 * the two accessors themselves, every method reaches the block and the table only through getBlock
 * and getTable. A subclass overriding those two accessors therefore redirects every call.
 */
package miteren;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import unnamed.c_1058;
import unnamed.c_150;
import unnamed.c_1637;
import unnamed.c_1652;
import unnamed.c_1810;
import unnamed.c_1816;
import unnamed.c_1996;
import unnamed.c_2002;
import unnamed.c_212;
import unnamed.c_2150;
import unnamed.c_2224;
import unnamed.c_2355;
import unnamed.c_2593;
import unnamed.c_2691;
import unnamed.c_3279;
import unnamed.c_332;
import unnamed.c_448;
import unnamed.c_568;
import unnamed.c_648;
import unnamed.c_806;

/**
 * A state identified by its index in a shared BlockStateContainer. Nearly every query forwards to the block
 * f_1681 and passes this state in, so behaviour belongs to the block.
 */
public class WrappedBlockState extends c_212 {
    /**
     * The block that receives the forwarded queries for this state.
     */
    public final c_2224 f_1681;
    /**
     * Shared by the states of the container. Its states array is indexed by the state indices that
     * Clock computes.
     */
    public final BlockStateContainer table;
    /**
     * Position of this state in the table. It is the only per-state data, because property values
     * are derived from it on each request.
     */
    public final int stateIndex;

    public ImmutableMap m_2259() {
        // The property map is rebuilt from stateIndex on every call rather than stored.
        BlockStateContainer table = getTable();
        return Clock.buildPropertyMap(this.stateIndex, table.properties, table.shortIds);
    }

    @Override
    public c_1637 m_188(c_648 blockAccess, c_150 blockPos, c_2355 facing) {
        // Unlike most forwarding methods, this one passes this state as the second argument, after
        // the access object. The argument order differs between block methods and must be kept
        // exactly as written.
        return getBlock().m_856(blockAccess, this, blockPos, facing);
    }

    public WrappedBlockState(BlockStateContainer table, c_2224 f_1681, int stateIndex) {
        this.table = table;
        this.f_1681 = f_1681;
        this.stateIndex = stateIndex;
    }

    public boolean m_7268() {
        return getBlock().m_8020(this);
    }

    public boolean m_3121() {
        return getBlock().m_1453(this);
    }

    public boolean m_7983() {
        return getBlock().m_2795(this);
    }

    public BlockStateContainer getTable() {
        return this.table;
    }

    public c_3279 m_2914(c_2593 blockAccess, c_150 blockPos, c_806 start, c_806 end) {
        return getBlock().m_5277(this, blockAccess, blockPos, start, end);
    }

    public void m_3334(c_2593 blockAccess, c_150 blockPos, c_2224 block, c_150 fromPos) {
        getBlock().m_6886(this, blockAccess, blockPos, block, fromPos);
    }

    public float m_6521(c_2593 blockAccess, c_150 blockPos) {
        return getBlock().m_10547(this, blockAccess, blockPos);
    }

    public boolean m_2996() {
        return getBlock().m_4571(this);
    }

    public boolean m_10353() {
        return getBlock().m_6558(this);
    }

    public c_2691 m_4951() {
        return getBlock().m_8703(this);
    }

    public Collection m_3977() {
        // The answer comes from the shared table rather than the block, so it depends only on that
        // table.
        return getTable().m_1955();
    }

    @Override
    public c_2002 m_5781() {
        return getBlock().m_6762(this);
    }

    public int m_2518(c_2593 blockAccess, c_150 blockPos) {
        return getBlock().m_2478(this, blockAccess, blockPos);
    }

    @Override
    public c_1652 m_10350(c_1810 property, Comparable comparable) {
        BlockStateContainer table = getTable();
        // Clock maps this index plus the requested property value to another state index. The
        // table's stored instance at that index is returned, so no new state object is created
        // here.
        int index = Clock.withPropertyValue(property, comparable, this.stateIndex, table, table.properties, table.shortIds);
        WrappedBlockState state = table.states[index];
        // A null entry means the table has no state at that index. With assertions disabled, that
        // null is returned to the caller.
        assert (state != null);
        return state;
    }

    @Override
    public void m_8879(c_2593 blockAccess, c_150 blockPos, c_1816 box, List list, c_1996 entity, boolean flag) {
        getBlock().m_7275(this, blockAccess, blockPos, box, list, entity, flag);
    }

    @Override
    public Comparable m_3171(c_1810 property) {
        BlockStateContainer table = getTable();
        // The value is read from stateIndex and the table's arrays each time; nothing is cached on
        // the state.
        return Clock.lookupComparable(property, this.stateIndex, table, table.properties, table.shortIds);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public float m_8974() {
        return getBlock().m_4977(this);
    }

    public c_1652 m_46(c_2150 rotation) {
        return getBlock().m_3816(this, rotation);
    }

    @Override
    public int m_1987() {
        return getBlock().m_1940(this);
    }

    public c_448 m_7117(c_648 blockAccess, c_150 blockPos) {
        return getBlock().m_8683(this, blockAccess, blockPos);
    }

    public float m_2908(c_332 player, c_2593 blockAccess, c_150 blockPos) {
        return getBlock().m_9020(this, player, blockAccess, blockPos);
    }

    public c_1652 m_8379(c_1058 mirror) {
        return getBlock().m_864(this, mirror);
    }

    @Override
    public c_568 m_6778() {
        return getBlock().m_6894(this);
    }

    @Override
    public boolean m_779() {
        return getBlock().m_4213(this);
    }

    @Override
    public int m_9236(c_648 blockAccess, c_150 blockPos, c_2355 facing) {
        return getBlock().m_8820(this, blockAccess, blockPos, facing);
    }

    @Override
    public boolean m_5006() {
        return getBlock().m_2208(this);
    }

    @Override
    public c_1652 m_8368(c_648 blockAccess, c_150 blockPos) {
        return getBlock().m_2615(this, blockAccess, blockPos);
    }

    @Override
    public boolean m_7019() {
        return getBlock().m_94(this);
    }

    public c_1816 m_602(c_648 blockAccess, c_150 blockPos) {
        return getBlock().m_7226(this, blockAccess, blockPos);
    }

    @Override
    public c_2224 m_2321() {
        // Returns the block itself rather than forwarding a query to it.
        return getBlock();
    }


    public ImmutableTable getPropertyValueTable() {
        // Creates a new BlockStateTable wrapper on every call.
        return new BlockStateTable(this);
    }

    public void m_10465(Map properties) {
    }

    public c_2224 getBlock() {
        // Overriding this accessor changes which block every forwarding method in this class
        // calls.
        return this.f_1681;
    }

    @Override
    public int m_7563() {
        return getBlock().m_5982(this);
    }

    @Override
    public boolean m_7503() {
        return getBlock().m_6847(this);
    }

    public int m_8592(c_648 blockAccess, c_150 blockPos, c_2355 facing) {
        return getBlock().m_2175(this, blockAccess, blockPos, facing);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public boolean m_576() {
        return getBlock().m_7256(this);
    }

    public boolean m_4115(c_2593 blockAccess, c_150 blockPos, int eventId, int eventParam) {
        return getBlock().m_4846(this, blockAccess, blockPos, eventId, eventParam);
    }

    public boolean m_1576() {
        return getBlock().m_8316(this);
    }

    public c_1816 m_4672(c_648 blockAccess, c_150 blockPos) {
        return getBlock().m_1342(this, blockAccess, blockPos);
    }

    public c_1816 m_792(c_2593 blockAccess, c_150 blockPos) {
        return getBlock().m_3999(this, blockAccess, blockPos);
    }

    public c_806 m_1294(c_648 blockAccess, c_150 blockPos) {
        return getBlock().m_10487(this, blockAccess, blockPos);
    }

    public boolean m_7292(c_1996 entity) {
        return getBlock().m_5248(this, entity);
    }

    @Override
    public boolean m_1894(c_648 blockAccess, c_150 blockPos, c_2355 facing) {
        return getBlock().m_1153(this, blockAccess, blockPos, facing);
    }

    @Override
    public boolean m_9985() {
        return getBlock().m_10765(this);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public int m_554(c_648 blockAccess, c_150 blockPos) {
        return getBlock().m_2221(this, blockAccess, blockPos);
    }
}
