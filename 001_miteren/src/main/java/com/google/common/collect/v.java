/*
 * Abstract ImmutableTable base that leaves values and the cell set to subclasses and throws
 * instead of building a serialized form.
 */
package com.google.common.collect;

public abstract class v extends ImmutableTable {
	protected abstract ImmutableCollection createValues();

	protected abstract ImmutableSet createCellSet();

	protected ImmutableTable.SerializedForm createSerializedForm() {
		throw new UnsupportedOperationException();
	}

}
