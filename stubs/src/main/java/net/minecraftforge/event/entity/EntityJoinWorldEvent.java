// Stand-in for the host: the mod loader's event posted when an entity joins a world.
package net.minecraftforge.event.entity;

import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.ListenerList;
import unnamed.c_1996;
import unnamed.c_2593;

public class EntityJoinWorldEvent extends Event {
	private static ListenerList LISTENER_LIST;

	private final c_1996 entity;
	private final c_2593 world;

	public EntityJoinWorldEvent(c_1996 entity, c_2593 world) {
		this.entity = entity;
		this.world = world;
	}

	public c_1996 getEntity() {
		return entity;
	}
}
