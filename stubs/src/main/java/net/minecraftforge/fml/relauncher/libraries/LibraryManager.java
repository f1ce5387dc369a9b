// Stand-in for the host: lists the jar files in a directory (not recursive), in name order.
package net.minecraftforge.fml.relauncher.libraries;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LibraryManager {
	public static List<File> gatherLegacyCanidates(File directory) {
		List<File> result = new ArrayList<>();
		File[] files = directory == null ? null : directory.listFiles();
		if (files == null) {
			return result;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith(".jar")) {
				result.add(file);
			}
		}
		return result;
	}
}
