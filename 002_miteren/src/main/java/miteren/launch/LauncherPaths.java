package miteren.launch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Directories the launcher extracts into; they live under the launcher's temp dir.
 */
class LauncherPaths {
    static Path getNativesDir() throws IOException {
        return Files.createDirectories(Launcher.getTempDir().resolve("natives"));
    }
}
