/*
 * Exposes Forge DimensionManager's weakWorldMap field as a concurrent map, read once by reflection
 * when this class is initialized.
 */
package miteren;

import java.util.concurrent.ConcurrentMap;

import net.minecraftforge.common.DimensionManager;

public final class DimensionWorlds
{
        public static final ConcurrentMap worldMap;

        static
        {
                worldMap = (ConcurrentMap)BytecodeUtil.reflectField(DimensionManager.class, "weakWorldMap");
        }
}
