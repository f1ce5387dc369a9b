/*
 * Adapts a Guava table base class to one c_1652 value. get hands this table and both keys to
 * PacketUtil.lookupPropertyValue, and every view and size method throws
 * UnsupportedOperationException, so point lookups are the only working use.
 */
package miteren;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import unnamed.c_1652;

/**
 * Table implementation backed by a block state. Only lookups are supported; all views and the size are unsupported.
 */
public final class BlockStateTable extends com.google.common.collect.v {

	public final c_1652 state;

	public BlockStateTable(final c_1652 state) {
		this.state = state;
	}

	@Override
	public final ImmutableMap columnMap() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final ImmutableMap rowMap() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The result is whatever the helper returns for this table and the two keys; no key checking
	 * happens in this class.
	 */
	public final Object get(final Object rowKey, final Object columnKey) {
		return PacketUtil.lookupPropertyValue(this, rowKey, columnKey);
	}

	/**
	 * Throws on every call, so callers cannot ask this table for a count.
	 */
	public final int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final ImmutableSet createCellSet() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final ImmutableCollection createValues() {
		throw new UnsupportedOperationException();
	}
}
