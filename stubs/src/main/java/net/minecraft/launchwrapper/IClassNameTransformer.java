// Stand-in for the host: launchwrapper's class name transformer interface.
package net.minecraft.launchwrapper;

public interface IClassNameTransformer {
	String unmapClassName(String name);

	String remapClassName(String name);
}
