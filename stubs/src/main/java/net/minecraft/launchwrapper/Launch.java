// Stand-in for the host: launchwrapper's entry point. It only does the host's part for a tweaker:
// loads each --tweakClass and creates it.
package net.minecraft.launchwrapper;

import java.util.HashMap;
import java.util.Map;

public class Launch {
	public static Map<String, Object> blackboard = new HashMap<>();

	public static void main(String[] args) throws Exception {
		for (int i = 0; i + 1 < args.length; i++) {
			if (args[i].equals("--tweakClass")) {
				Class.forName(args[++i], true, Launch.class.getClassLoader()).newInstance();
			}
		}
	}
}
