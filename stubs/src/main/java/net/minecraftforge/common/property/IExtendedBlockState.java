// Stand-in for the host: a block state that also carries unlisted properties.
package net.minecraftforge.common.property;

import java.util.Optional;

import com.google.common.collect.ImmutableMap;

import unnamed.c_1652;

public interface IExtendedBlockState extends c_1652 {
	ImmutableMap<IUnlistedProperty<?>, Optional<?>> getUnlistedProperties();
}
