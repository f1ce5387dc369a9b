package miteren.launch;

import java.io.IOException;

/**
 * Prefixes the message with the reader's location from ClassLoaderUtils.locationOf.
 */
public final class JsonParseException extends IOException {
    public JsonParseException(JsonReader lr, String msg) {
        super(ClassLoaderUtils.getErrorPrefix(lr).concat(msg));
    }

    /**
     * msg is a String.format pattern filled from args.
     */
    public JsonParseException(JsonReader lr, String msg, Object... args) {
        super(ClassLoaderUtils.getErrorPrefix(lr).concat(String.format(msg, args)));
    }
}
