// Stand-in for the host: the mod loader's biome colour events. Each starts with the original
// colour as its new colour; listeners may replace it.
package net.minecraftforge.event.terraingen;

import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.ListenerList;
import unnamed.c_1755;

public class BiomeEvent extends Event {
	private static ListenerList LISTENER_LIST;

	private final c_1755 biome;

	public BiomeEvent(c_1755 biome) {
		this.biome = biome;
	}

	public static class BiomeColor extends BiomeEvent {
		private static ListenerList LISTENER_LIST;

		private final int originalColor;
		private int newColor;

		public BiomeColor(c_1755 biome, int original) {
			super(biome);
			this.originalColor = original;
			this.newColor = original;
		}

		public int getNewColor() {
			return newColor;
		}
	}

	public static class GetGrassColor extends BiomeColor {
		private static ListenerList LISTENER_LIST;

		public GetGrassColor(c_1755 biome, int original) {
			super(biome, original);
		}
	}

	public static class GetFoliageColor extends BiomeColor {
		private static ListenerList LISTENER_LIST;

		public GetFoliageColor(c_1755 biome, int original) {
			super(biome, original);
		}
	}

	public static class GetWaterColor extends BiomeColor {
		private static ListenerList LISTENER_LIST;

		public GetWaterColor(c_1755 biome, int original) {
			super(biome, original);
		}
	}
}
