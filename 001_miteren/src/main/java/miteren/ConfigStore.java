/*
 * Describes a store of objects keyed by string that is registered with a launch context and can be
 * cleared.
 */
package miteren;

import miteren.launch.LaunchContext;

public abstract interface ConfigStore {

	void register(LaunchContext launch);

	Object get(String k);

	Object put(String k, Object v);

	void clear();

}
