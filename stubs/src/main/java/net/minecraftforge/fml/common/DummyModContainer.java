// Stand-in for the host: a mod container built from given metadata.
package net.minecraftforge.fml.common;

import com.google.common.eventbus.EventBus;

public class DummyModContainer {
	private final ModMetadata md;

	public DummyModContainer(ModMetadata md) {
		this.md = md;
	}

	public ModMetadata getMetadata() {
		return md;
	}

	// Gives the container the loader's event bus; a container that takes it returns true.
	public boolean registerBus(EventBus bus, LoadController controller) {
		return false;
	}
}
