/*
 * I/O exception whose message always begins with the location text that
 * BytecodeUtil.locationPrefix derives from the reader.
 */
package miteren;

import java.io.IOException;

public final class ContextException extends IOException {

    public ContextException(BinaryJsonReader reader,
                            String message) {
        super(BytecodeUtil.locationPrefix(reader).concat(message));
    }

    public ContextException(BinaryJsonReader reader,
                            String format, Object... args) {
        // With no args, the format string is used verbatim, so a message containing '%' never
        // passes through String.format and cannot fail there.
        super(BytecodeUtil.locationPrefix(reader)
                .concat(args.length == 0 ? format
                        : String.format(format, args)));
    }
}
