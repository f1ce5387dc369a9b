/*
 * Reader installed as the owner's reader to replay buffer from position; previous must be set
 * before the first read. The read that finds the buffer exhausted is answered by previous, so
 * later reads bypass the mark.
 */
package miteren.launch;

import java.io.IOException;
import java.io.Reader;

/**
 * Serves buffered chars from position; once they run out, it hands the owner back to the source reader.
 */
final class ReaderMark extends Reader {
    public final JsonReader owner;
    public       int          length;
    public       int          position;
    public final StringBuilder  buffer = new StringBuilder(128);
    public final byte[]         saved = new byte[64];
    public       Reader         previous;

    public ReaderMark(JsonReader owner) {
        this.owner = owner;
    }

    public final int read() throws IOException {
        if (position == buffer.length()) {
            owner.reader = previous;
            return previous.read();
        }

        return buffer.charAt(position++);
    }

    public final int read(char cbuf[], int off, int len) throws IOException {
        int avail = buffer.length() - position;
        if (avail == 0) {
            owner.reader = previous;
            return previous.read(cbuf, off, len);
        }

        // Copies only what remains buffered, e.g. 5 chars left and len 8 returns 5, so one bulk
        // read never mixes buffered and source chars.
        int n = Math.min(avail, len);
        int count = n;
        while (n-- > 0) {
            cbuf[off++] = buffer.charAt(position++);
        }

        return count;
    }

    public final void close() throws IOException {
        // Closing installs this mark as the owner's reader instead of restoring previous.
        previous.close();
        owner.reader = this;
    }
}
