// Stand-in for the host: the mod loader's event posted after the world is rendered.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.ListenerList;

public class RenderWorldLastEvent extends Event {
	private static ListenerList LISTENER_LIST;
}
