/*
 * Runs core start-up: checks the jar through PluginLoader, puts version and quirk entries into the
 * shared property registry and then clears it, sets initialized and logs the loaded version.
 */
package miteren;

public final class CoreBootstrap {
    public static final byte[] payload;
    public static boolean initialized;
    
    static {
        payload = new byte[] { -70, -59, 64, 90, 0, -19, 124, -107, 5, 42, -73, -102, -45, 18, 48, 93, 71, -66, -105, 64, 46, 99, 109, 20, -19, -23, 72, 95, -48, 121, 58, 114 };
    }
    
    public static void init() {
        PluginLoader.checkJarIntegrity();
        PropertyRegistry.properties.put("fcVersion", "2.0.406");
        PropertyRegistry.properties.put("fcDisableQuirk", new StringConsumer());
        PropertyRegistry.properties.clear();
        initialized = true;
        BytecodeUtil.log(LogCategories.core, "Miteren " + "2.0.406" + " core loaded.");
    }
}
