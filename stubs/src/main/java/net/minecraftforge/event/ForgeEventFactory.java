// Stand-in for the host: the mod loader's spawn hooks with no listeners: the spawn check leaves
// the decision to the entity (DEFAULT), no special spawn takes over, and the pack size is the
// entity's own (m_7784, as the project's non-Forge path reads it).
package net.minecraftforge.event;

import net.minecraftforge.fml.common.eventhandler.Event.Result;
import unnamed.c_1005;
import unnamed.c_2593;

public class ForgeEventFactory {
	public static Result canEntitySpawn(c_1005 entity, c_2593 world, float x, float y, float z, boolean isSpawner) {
		return Result.DEFAULT;
	}

	public static boolean doSpecialSpawn(c_1005 entity, c_2593 world, float x, float y, float z) {
		return false;
	}

	public static int getMaxSpawnPackSize(c_1005 entity) {
		return entity.m_7784();
	}
}
