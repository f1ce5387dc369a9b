// Stand-in for the host: the mod loader's view-render events, as far as the project uses them.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.ListenerList;
import unnamed.c_1652;
import unnamed.c_1996;

public class EntityViewRenderEvent extends Event {
	private static ListenerList LISTENER_LIST;

	private final c_1996 entity;
	private final c_1652 state;

	public EntityViewRenderEvent(c_1996 entity, c_1652 state) {
		this.entity = entity;
		this.state = state;
	}

	public c_1996 getEntity() {
		return entity;
	}

	public c_1652 getState() {
		return state;
	}

	public static class FogDensity extends EntityViewRenderEvent {
		private static ListenerList LISTENER_LIST;

		private float density;

		public FogDensity(c_1996 entity, c_1652 state, float density) {
			super(entity, state);
			this.density = density;
		}

		public void setDensity(float density) {
			this.density = density;
		}
	}
}
