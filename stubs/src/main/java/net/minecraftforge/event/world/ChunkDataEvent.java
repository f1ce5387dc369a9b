// Stand-in for the host: the mod loader's events posted when a chunk's data is loaded or saved.
package net.minecraftforge.event.world;

import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.ListenerList;
import unnamed.c_1601;
import unnamed.c_1642;

public class ChunkDataEvent extends Event {
	private static ListenerList LISTENER_LIST;

	private final c_1601 chunk;
	private final c_1642 data;

	public ChunkDataEvent(c_1601 chunk, c_1642 data) {
		this.chunk = chunk;
		this.data = data;
	}

	public c_1601 getChunk() {
		return chunk;
	}

	public static class Load extends ChunkDataEvent {
		private static ListenerList LISTENER_LIST;

		public Load(c_1601 chunk, c_1642 data) {
			super(chunk, data);
		}
	}

	public static class Save extends ChunkDataEvent {
		private static ListenerList LISTENER_LIST;

		public Save(c_1601 chunk, c_1642 data) {
			super(chunk, data);
		}
	}
}
