package miteren.launch;

import java.io.IOException;

/**
 * Prefixes the message with the reader's location from ClassLoaderUtils.locationOf.
 */
public final class LocatedIOException extends IOException {
    public LocatedIOException(SourceReader lr, String msg) {
        super(ClassLoaderUtils.locationOf(lr).concat(msg));
    }

    /**
     * msg is a String.format pattern filled from args.
     */
    public LocatedIOException(SourceReader lr, String msg, Object... args) {
        super(ClassLoaderUtils.locationOf(lr).concat(String.format(msg, args)));
    }
}
