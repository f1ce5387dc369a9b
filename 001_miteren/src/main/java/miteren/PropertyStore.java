/*
 * ConfigStore whose put and get share one static map across all instances: launchwrapper's
 * blackboard when that class is reachable, else a new ConcurrentHashMap. clear leaves the map
 * untouched. register prepares BytecodeUtil and refreshes two libraries when they need it, adding
 * only the primary one to the launcher's class loader.
 */
package miteren;

import miteren.launch.LaunchContext;
import miteren.launch.Launcher;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PropertyStore implements ConfigStore {
    private static Map properties;
    
    public final Object put(final String s, final Object o) {
        return PropertyStore.properties.put(s, o);
    }
    
    public final Object get(final String s) {
        return PropertyStore.properties.get(s);
    }
    
    public final void clear() {
        
    }
    
    public final void register(final LaunchContext context) {
        BytecodeUtil.prepare((InputStream)null);
        if(BytecodeUtil.needsRefresh(BytecodeUtil.primaryLibrary())) {
            BytecodeUtil.refresh(BytecodeUtil.primaryLibrary(), true);
            Launcher.getClassLoader().addURL(BytecodeUtil.primaryLibrary());
        }
        if(BytecodeUtil.needsRefresh(BytecodeUtil.secondaryLibrary())) {
            BytecodeUtil.refresh(BytecodeUtil.secondaryLibrary(), true);
        }
    }
    
    public PropertyStore() {
    }
    
    static {
        PropertyStore.properties = launchBlackboard();
        // ConcurrentHashMap rejects null keys and values, so in this fallback put with a null
        // throws NullPointerException.
        if (PropertyStore.properties == null) PropertyStore.properties = new ConcurrentHashMap();
    }

    /**
     * Launchwrapper's blackboard, where its tweakers (the legacy one too) look for fcVersion;
     * null without launchwrapper.
     */
    private static Map launchBlackboard() {
        // Initialises Launch through this class's loader; any reflective failure yields null.
        try {
            return (Map) Class.forName("net.minecraft.launchwrapper.Launch", true, PropertyStore.class.getClassLoader()).getField("blackboard").get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
