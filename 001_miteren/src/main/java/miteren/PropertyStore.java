package miteren;

import miteren.launch.LaunchClassLoader;
import miteren.launch.LaunchContext;
import miteren.launch.LaunchUtil;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PropertyStore implements ConfigStore {
    /**
     * Static, so every instance shares one map. ConcurrentHashMap rejects null keys and values.
     */
    private static Map properties;
    
    public final Object put(final String s, final Object o) {
        return PropertyStore.properties.put(s, o);
    }
    
    public final Object get(final String s) {
        return PropertyStore.properties.get(s);
    }
    
    /**
     * Leaves the shared map as it is, so entries survive a clear.
     */
    public final void clear() {
        
    }
    
    public final void register(final LaunchContext context) {
        BytecodeUtil.prepare((InputStream)null);
        if(BytecodeUtil.needsRefresh(BytecodeUtil.primaryLibrary())) {
            // After its refresh, the primary library is also added to the launch class loader. The
            // secondary one is only refreshed.
            BytecodeUtil.refresh(BytecodeUtil.primaryLibrary(), true);
            LaunchUtil.addUrl(LaunchClassLoader.current(), BytecodeUtil.primaryLibrary());
        }
        if(BytecodeUtil.needsRefresh(BytecodeUtil.secondaryLibrary())) {
            BytecodeUtil.refresh(BytecodeUtil.secondaryLibrary(), true);
        }
    }
    
    public PropertyStore() {
    }
    
    static {
        PropertyStore.properties = new ConcurrentHashMap();
    }
}
