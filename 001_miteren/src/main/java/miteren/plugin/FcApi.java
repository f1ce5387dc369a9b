/*
 * Services given to a plugin at load time: environment and version queries, class, field and
 * method name mapping by owner and descriptor, named transformer registration, a shared key-value
 * map, and API compatibility checks.
 */
package miteren.plugin;

import java.nio.file.Path;

public interface FcApi {
	boolean isDeobfuscatedEnv();

	boolean isForgeEnv();

	String getMcVersion();

	Path getGameDir();

	String mapClass(String name);

	String mapField(String owner, String name, String desc);

	String mapMethod(String owner, String name, String desc);

	boolean isClientEnv();

	void addTransformer(String name, BytecodeTransformer tr);

	Object getImcMapValue(String key);

	Object setImcMapValue(String key, Object value);

	int getApiVersion();

	boolean isCompatible(int apiVersion);
}
