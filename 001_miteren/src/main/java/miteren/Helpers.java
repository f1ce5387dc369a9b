package miteren;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.BufferUnderflowException;

public final class Helpers {
	private Helpers() {
	}

	/** The state byte of the innermost open level of the reader, 0 when none is open. */
	public static byte currentState(BinaryJsonReader reader) {
		return reader.containerLevel < 0 ? 0 : reader.stack[reader.containerLevel];
	}

	public static void pushState(BinaryJsonReader reader, byte state) {
		reader.stack[++reader.containerLevel] = state;
	}

	/** Closes the innermost level and returns its state (0 when none was open). */
	public static byte popState(BinaryJsonReader reader) {
		byte state = currentState(reader);
		if (reader.containerLevel >= 0) {
			reader.containerLevel--;
		}
		return state;
	}

	public static void replaceState(BinaryJsonReader reader, byte state) {
		reader.stack[reader.containerLevel] = state;
	}

	/** After a whole value: an object goes back to awaiting a key, an array counts one element. */
	public static void endValue(BinaryJsonReader reader) {
		int kind = currentState(reader) & 0x3;
		if (kind == 0x2) {
			replaceState(reader, (byte) 0x1);
		} else if (kind == 0x3) {
			reader.arrayRemaining--;
		}
	}

	public static void expectType(BinaryJsonReader reader, NbtTagType type) {
		NbtTagType found = reader.getTag();
		if (found != type) {
			throw new IllegalStateException("expected " + type + " but found " + found);
		}
	}

	public static byte readTypeByte(BinaryJsonReader reader) {
		return reader.buffer.get();
	}

	/** The next type byte, not consumed; with endAtLimit, the end of the buffer reads as END. */
	public static byte peekType(BinaryJsonReader reader, boolean endAtLimit) {
		if (!reader.buffer.hasRemaining()) {
			if (endAtLimit) {
				return BytecodeUtil.tagTypeId(NbtTagType.END);
			}
			throw new BufferUnderflowException();
		}
		return reader.buffer.get(reader.buffer.position());
	}

	/** Consumes the next type byte, which must be id; past the root, the end of the buffer reads as END. */
	public static void expectTypeId(BinaryJsonReader reader, byte id) {
		byte found = peekType(reader, reader.containerLevel < 0);
		if (found != id) {
			throw new IllegalStateException("expected type " + id + " but found " + found);
		}
		if (reader.buffer.hasRemaining()) {
			reader.buffer.get();
		}
	}

	/** Appends a string stored as an unsigned 16-bit length and that many bytes of modified UTF-8. */
	public static void readStringData(BinaryJsonReader reader, Appendable target) {
		byte[] encoded = new byte[2 + (reader.buffer.getShort(reader.buffer.position()) & 0xFFFF)];
		reader.buffer.get(encoded);
		try {
			target.append(new DataInputStream(new ByteArrayInputStream(encoded)).readUTF());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The reader's string builder, emptied for reuse. */
	public static StringBuilder sharedBuilder(BinaryJsonReader reader) {
		if (reader.keyBuffer == null) {
			reader.keyBuffer = new StringBuilder();
		}
		reader.keyBuffer.setLength(0);
		return reader.keyBuffer;
	}
}
