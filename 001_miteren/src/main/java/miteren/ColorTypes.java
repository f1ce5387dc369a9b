package miteren;

import net.minecraftforge.event.terraingen.BiomeEvent;
import net.minecraftforge.fml.common.eventhandler.ListenerList;

/**
 * The listener lists of the biome colour events ModelHelper2 posts; an event is posted only while
 * its list has a listener.
 */
final class ColorTypes {
	static final ListenerList GRASS = ModHelper.getListenerList(BiomeEvent.GetGrassColor.class);
	static final ListenerList WATER = ModHelper.getListenerList(BiomeEvent.GetWaterColor.class);
	static final ListenerList FOLIAGE = ModHelper.getListenerList(BiomeEvent.GetFoliageColor.class);
}
