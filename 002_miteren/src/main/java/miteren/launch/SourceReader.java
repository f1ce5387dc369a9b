package miteren.launch;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads text; the current reader may be swapped between the source and a ReplayReader.
 */
public final class SourceReader implements Closeable {
    public final Path          path;
    public final byte[]           buffer = new byte[64];

    public       ReplayReader     replay;
    public       Reader           reader;
    public       StringBuilder    text;
    public       boolean          closed;
    /**
     * markPos, peeked and offset start at -1.
     */
    public       int              markPos = -1;
    public       int              position;

    public       int              peeked = -1;
    public       int              offset = -1;

    public SourceReader(Reader source) {
        this(source, null);
    }

    public SourceReader(Path path) throws IOException {
        // Files are always decoded as UTF-8.
        this(Files.newBufferedReader(path, StandardCharsets.UTF_8), path);
    }

    private SourceReader(Reader reader, Path path) {
        this.path   = path;
        this.reader = reader;
        try {
            ClassLoaderUtils.initialize(this, (byte) 2);
        } catch (LocatedIOException e) {
            // The Reader constructor doesn't declare IOException, so init failures surface
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Shared sink for output that should be discarded.
     */
    public static final Appendable NULL_SINK = new NullAppendable();

    public final void close() throws IOException {
        reader.close();
    }
}
