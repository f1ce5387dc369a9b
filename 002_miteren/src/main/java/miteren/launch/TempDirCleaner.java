/*
 * Visitor used by Launcher.cleanTempDir to delete each file and then each directory once its
 * contents are visited, ignoring delete failures. It extends the raw SimpleFileVisitor, hence the
 * Object parameters cast to Path.
 */
package miteren.launch;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

class TempDirCleaner extends SimpleFileVisitor {
    @Override
    public FileVisitResult visitFile(Object path, BasicFileAttributes attrs) {
        return deleteContained((Path) path);
    }

    @Override
    public FileVisitResult postVisitDirectory(Object path, IOException exc) {
        return deleteQuietly((Path) path);
    }

    private static FileVisitResult deleteContained(Path path) {
        // Refuses any file whose parent lies outside the temp directories' common parent;
        // Launcher.tempDir must already be set.
        if (!path.getParent().startsWith(Launcher.tempDir.getParent())) {
            throw new IllegalStateException();
        }
        try {
            Files.delete(path);
        } catch(IOException ignored) {}
        return FileVisitResult.CONTINUE;
    }

    private static FileVisitResult deleteQuietly(Path path) {
        try {
            Files.delete(path);
        } catch(IOException ignored) {}
        return FileVisitResult.CONTINUE;
    }
}
