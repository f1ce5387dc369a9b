/*
 * Wraps a single map, which the public constructor makes an ObjectHashMap.
 */
package miteren;

import java.util.Map;

public class ConfigHolder {
    public final Map map;

    public ConfigHolder() {
        this((Map)new ObjectHashMap());
    }

    private ConfigHolder(final Map map) {
        this.map = map;
    }
}
