package miteren;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shared static state, created once when the class loads.
 */
public final class Registry {
	static final boolean assertionsDisabled;
	public static final Map registryMap;
	public static final List names;
	
	static {
		assertionsDisabled = !Registry.class.desiredAssertionStatus();
		names = new ArrayList();
		registryMap = new IdentityMap();
	}

}
