package miteren.launch;

import java.io.IOException;
import java.io.Reader;

/**
 * Serves buffered chars from pos; once they run out, it hands the owner back to the source reader.
 */
final class ReplayReader extends Reader {
    public final SourceReader owner;
    public       int          mark;
    public       int          pos;
    public final StringBuilder  buffer = new StringBuilder(128);
    public final byte[]         scratch = new byte[64];
    public       Reader         source;

    public ReplayReader(SourceReader owner) {
        this.owner = owner;
    }

    public final int read() throws IOException {
        if (pos == buffer.length()) {
            owner.reader = source;
            return source.read();
        }

        return buffer.charAt(pos++);
    }

    /**
     * Never mixes buffered and source chars in one call, so it can return fewer than len.
     */
    public final int read(char cbuf[], int off, int len) throws IOException {
        int avail = buffer.length() - pos;
        if (avail == 0) {
            owner.reader = source;
            return source.read(cbuf, off, len);
        }

        int n = Math.min(avail, len);
        int count = n;
        while (n-- > 0) {
            cbuf[off++] = buffer.charAt(pos++);
        }

        return count;
    }

    /**
     * Closes the source and reinstalls this reader as the owner's reader.
     */
    public final void close() throws IOException {
        source.close();
        owner.reader = this;
    }
}
