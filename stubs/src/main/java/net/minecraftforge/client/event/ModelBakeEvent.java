// Stand-in for the host: the mod loader's event posted once models are baked; it carries what it
// was created with.
package net.minecraftforge.client.event;

import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.ListenerList;
import unnamed.c_2000;
import unnamed.c_2812;

public class ModelBakeEvent extends Event {
	private static ListenerList LISTENER_LIST;

	private final c_2812 modelManager;
	private final c_2000 modelRegistry;
	private final ModelLoader modelLoader;

	public ModelBakeEvent(c_2812 modelManager, c_2000 modelRegistry, ModelLoader modelLoader) {
		this.modelManager = modelManager;
		this.modelRegistry = modelRegistry;
		this.modelLoader = modelLoader;
	}
}
