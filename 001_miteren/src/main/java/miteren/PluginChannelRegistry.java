package miteren;

import java.util.HashMap;
import java.util.Map;

public final class PluginChannelRegistry {
	/**
	 * Plugin C2S message handlers by channel name, filled while plugins initialise. A plain
	 * HashMap, so concurrent access needs outside coordination.
	 */
	public static final Map registry = new HashMap();
}
