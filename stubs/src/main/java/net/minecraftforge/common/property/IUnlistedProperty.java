// Stand-in for the host: a block-state property that is not part of the state table.
package net.minecraftforge.common.property;

public interface IUnlistedProperty<V> {
	String getName();
}
