/*
 * Runnable that hands the launcher's temp directory to Launcher.cleanTempDir, but only when the
 * directory's last name component starts with a fixed prefix.
 */
package miteren.launch;

import java.nio.file.Path;

class TempFileCleaner implements Runnable {
	@Override public void run() {
		Path tempDir = Launcher.tempDir;
		if (!tempDir.getFileName().toString().startsWith("fcnxtmp")) return;
		
		Launcher.cleanTempDir(tempDir);
	}
	
	public TempFileCleaner() {}
}
