// Stand-in for the host: launchwrapper's tweaker interface, as far as this project calls it.
package net.minecraft.launchwrapper;

import java.io.File;
import java.util.List;

public interface ITweaker {
	void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile);
	void injectIntoClassLoader(LaunchClassLoader classLoader);
	String getLaunchTarget();
	String[] getLaunchArguments();
}
