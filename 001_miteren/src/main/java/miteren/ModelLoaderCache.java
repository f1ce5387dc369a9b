package miteren;

import java.util.Map;
import java.util.Set;

import net.minecraftforge.client.model.ModelLoaderRegistry;

public class ModelLoaderCache {
  /**
   * Forge's loader set is read once at class initialization. The same set object is then used from
   * here.
   */
  public static final Set loaders = (Set) Util.readStatic(ModelLoaderRegistry.class, "loaders");
  static final boolean $assertionsOff = !ModelLoaderCache.class.desiredAssertionStatus();
  public static final Map cache = new ObjectHashMap();
}
