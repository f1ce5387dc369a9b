/*
 * Mutable JSON parsing state held in public fields that parsing code reads and updates directly:
 * the active Reader, a 64-byte stack, peek slots, a line count and a StringBuilder with a
 * recording flag. Construction hands the new instance to ClassLoaderUtils.pushContainer with the
 * byte 2 and rethrows a JsonParseException unchecked. close closes whichever reader is installed
 * at that moment, which may be a ReaderMark.
 */
package miteren.launch;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads text; the current reader may be swapped between the source and a ReaderMark.
 */
public final class JsonReader implements Closeable {
    public final Path          source;
    public final byte[]           stack = new byte[64];

    public       ReaderMark     mark;
    public       Reader           reader;
    public       StringBuilder    text;
    public       boolean          recording;
    /**
     * stackSize, peeked and peekedNext start at -1.
     */
    public       int              stackSize = -1;
    public       int              lineNumber;

    public       int              peeked = -1;
    public       int              peekedNext = -1;

    public JsonReader(Reader source) {
        this(source, null);
    }

    public JsonReader(Path path) throws IOException {
        // Opens the file as UTF-8 and keeps the path; the Reader constructor leaves source null.
        this(Files.newBufferedReader(path, StandardCharsets.UTF_8), path);
    }

    private JsonReader(Reader reader, Path path) {
        this.source   = path;
        this.reader = reader;
        try {
            ClassLoaderUtils.pushContainer(this, (byte) 2);
        } catch (JsonParseException e) {
            throw new RuntimeException(e);
        }
    }

    public static final Appendable NULL_SINK = new NullAppendable();

    public final void close() throws IOException {
        reader.close();
    }
}
