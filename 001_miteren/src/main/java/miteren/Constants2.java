package miteren;

import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.lwjgl.opengl.GL11;

import unnamed.c_2063;
import unnamed.c_2932;

/**
 * Shared render helpers.
 */
public final class Constants2 {
	private Constants2() {
	}

	/** GL object names handed out on the game thread, without a round trip to the GL thread. */
	private static final AtomicInteger names = new AtomicInteger(1);

	/** The block of names reserveNames took for the calling thread: next and end. */
	private static final ThreadLocal<int[]> reserved = new ThreadLocal<int[]>() {
		@Override
		protected int[] initialValue() {
			return new int[2];
		}
	};

	/** range consecutive display list names, each reserved as an empty list so glNewList takes it. */
	public static int genLists(int range) {
		RenderState state = GLState.current();
		int first = names.getAndAdd(range);
		for (int name = first; name < first + range; name++) {
			RemapHelper.putSlot(state.displayLists, name, ModelData.EMPTY);
		}
		return first;
	}

	/** Takes count consecutive names for the calling thread's next nextName calls. */
	public static void reserveNames(int count) {
		int[] block = reserved.get();
		block[0] = names.getAndAdd(count);
		block[1] = block[0] + count;
	}

	public static int nextName() {
		int[] block = reserved.get();
		return block[0] < block[1] ? block[0]++ : names.getAndIncrement();
	}

	/**
	 * A colour as VertexBuilder writes it into its native-order int view: r in the lowest byte,
	 * a in the highest, so the bytes in memory run r, g, b, a (callers swap on big-endian).
	 */
	public static int packColor(int r, int g, int b, int a) {
		return (a & 255) << 24 | (b & 255) << 16 | (g & 255) << 8 | (r & 255);
	}

	/** An opaque colour from three components in 0..1, truncated like VertexBuilder.m_2262. */
	public static int packNormalBits(float r, float g, float b) {
		return packColor((int) (r * 255.0F), (int) (g * 255.0F), (int) (b * 255.0F), 255);
	}

	/** The stored colour with r, g and b multiplied by the factors; alpha is kept. */
	public static int blendNormalAt(int stored, float r, float g, float b) {
		int color = Platform.needsSwap ? Integer.reverseBytes(stored) : stored;
		color = packColor((int) ((color & 255) * r), (int) ((color >>> 8 & 255) * g), (int) ((color >>> 16 & 255) * b), color >>> 24);
		return Platform.needsSwap ? Integer.reverseBytes(color) : color;
	}

	/**
	 * VertexBuilder's layout for a vertex format: the vertex size in ints when the format packs
	 * into whole ints (size and element offsets multiples of 4), else minus its size in bytes;
	 * Integer.MIN_VALUE for a format without vertices.
	 */
	public static int stride(c_2063 format) {
		int size = format.m_4946();
		if (size <= 0) {
			return Integer.MIN_VALUE;
		}
		int offsets = size | format.m_7395() | format.m_1146() | format.m_4505(0) | format.m_4505(1);
		return (offsets & 3) == 0 ? size >>> 2 : -size;
	}

	/** Moves the positions (the first three floats) of every vertex of the first quads by dx, dy, dz. */
	public static void writeOffset(IntBuffer data, int quads, int vertexBytes, double dx, double dy, double dz) {
		int vertexInts = vertexBytes >>> 2;
		for (int vertex = 0, index = 0; vertex < quads << 2; vertex++, index += vertexInts) {
			data.put(index, Float.floatToRawIntBits((float) (Float.intBitsToFloat(data.get(index)) + dx)));
			data.put(index + 1, Float.floatToRawIntBits((float) (Float.intBitsToFloat(data.get(index + 1)) + dy)));
			data.put(index + 2, Float.floatToRawIntBits((float) (Float.intBitsToFloat(data.get(index + 2)) + dz)));
		}
	}

	/** The model CompositeResolver forwards its non-quad queries to: its first delegate. */
	public static c_2932 fallback(CompositeResolver resolver) {
		for (c_2932 delegate : resolver.delegates) {
			if (delegate != null) {
				return delegate;
			}
		}
		throw new IllegalStateException("no delegate");
	}

	/** The non-negative selection key of a quad query's random seed. */
	public static int keyOf(long seed) {
		return (int) (seed ^ seed >>> 32) & Integer.MAX_VALUE;
	}

	/**
	 * Picks a delegate in one CompositeResolver group: the longs from start on (as many as the
	 * header before start counts) each hold an upper weight bound in the high half and a delegate
	 * slot in the low half. Returns the slot whose bound first exceeds key mod range, or -1.
	 */
	public static int findSlot(long[] ranges, int start, int range, int key) {
		if (range <= 0) {
			return -1;
		}
		int target = key % range;
		for (int i = start, end = start + (int) ranges[start - 1]; i < end; i++) {
			if ((int) (ranges[i] >>> 32) > target) {
				return (int) ranges[i];
			}
		}
		return -1;
	}

	/** The baked models registered by name (a model location's string form). */
	private static final Map<String, c_2932> bakedModels = new HashMap<String, c_2932>();

	public static void storeBakedModel(String name, c_2932 model) {
		bakedModels.put(name, model);
	}

	/** The model baked under name, or null when none is. */
	public static c_2932 lookupBakedModel(String name) {
		return bakedModels.get(name);
	}

	/** Drops every baked model, as the resources they came from are reloaded. */
	public static void flush() {
		bakedModels.clear();
	}

	/** Glyph vertices queued by vertex(): x, y, u, v each, GlyphFontRenderer.glyphCount of them. */
	private static float[] glyphVertices = new float[1024];

	/** The colours of the sixteen formatting codes: the IBM CGA palette. */
	private static final int[] FORMAT_COLORS = {
		0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xAA5500, 0xAAAAAA,
		0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF,
	};

	/** The glyph's index on the 256-character default page, or -1 when it has none. */
	public static int glyphIndex(char c) {
		return c < 256 ? c : -1;
	}

	public static void beginBatch() {
		GlyphFontRenderer.glyphCount = 0;
	}

	public static void vertex(float x, float y, float u, float v) {
		int at = GlyphFontRenderer.glyphCount << 2;
		if (at == glyphVertices.length) {
			glyphVertices = Arrays.copyOf(glyphVertices, at << 1);
		}
		glyphVertices[at] = x;
		glyphVertices[at + 1] = y;
		glyphVertices[at + 2] = u;
		glyphVertices[at + 3] = v;
		GlyphFontRenderer.glyphCount++;
	}

	/** Draws the queued glyph quads with the bound page and colour, and empties the queue. */
	public static void flushBatch() {
		if (GlyphFontRenderer.glyphCount == 0) {
			return;
		}
		GL11.glBegin(GL11.GL_QUADS);
		for (int at = 0, end = GlyphFontRenderer.glyphCount << 2; at < end; at += 4) {
			GL11.glTexCoord2f(glyphVertices[at + 2], glyphVertices[at + 3]);
			GL11.glVertex2f(glyphVertices[at], glyphVertices[at + 1]);
		}
		GL11.glEnd();
		GlyphFontRenderer.glyphCount = 0;
	}

	public static void endBatch() {
		flushBatch();
	}

	/**
	 * The client setup run with the event handlers (ModHelper) and by ClientInitializer. No built
	 * file tells what it sets up (GlStates.installCallback, a client setup nothing calls, is not in
	 * the build), so running it fails naming that gap.
	 */
	public static void initClient() {
		throw new UnsupportedOperationException("the client setup is not known");
	}

	/*
	 * The render sub-commands of /fccd. No file tells what they report or do, so each fails naming
	 * its sub-command.
	 */
	public static void rcDist() {
		throw new UnsupportedOperationException("/fccd rcdist is not known");
	}

	public static void rcPool() {
		throw new UnsupportedOperationException("/fccd rcpool is not known");
	}

	public static void blockModelInfo(unnamed.c_2941 sender) {
		throw new UnsupportedOperationException("/fccd blockmodelinfo is not known");
	}

	public static void itemModelInfo(unnamed.c_2941 sender) {
		throw new UnsupportedOperationException("/fccd itemmodelinfo is not known");
	}

	public static void dumpVertexData(unnamed.c_2941 sender) {
		throw new UnsupportedOperationException("/fccd dumpvertexdata is not known");
	}

	public static void dumpAtlas() {
		throw new UnsupportedOperationException("/fccd dumpatlas is not known");
	}

	public static void reloadShaders(unnamed.c_2941 sender, String[] args) {
		throw new UnsupportedOperationException("/fccd reloadshaders is not known");
	}

	private static void glyphColor(int argb) {
		flushBatch();
		GL11.glColor4f((argb >> 16 & 255) / 255.0F, (argb >> 8 & 255) / 255.0F, (argb & 255) / 255.0F, (argb >>> 24) / 255.0F);
	}

	/**
	 * Queues the glyphs of text from (x, y) and returns its width. A section sign and the code
	 * after it are not drawn: 0-9 and a-f pick a colour, k draws random glyphs of the same width,
	 * o italics, r resets. A shadow is drawn at a quarter of the brightness.
	 */
	public static float renderString(GlyphFontRenderer renderer, String text, float x, float y, int color, boolean shadow) {
		int base = shadow ? (color & 0xFCFCFC) >> 2 | color & 0xFF000000 : color;
		glyphColor(base);
		boolean random = false, italic = false;
		float start = x;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\u00a7' && i + 1 < text.length()) {
				int code = "0123456789abcdefklmnor".indexOf(Character.toLowerCase(text.charAt(++i)));
				if (code >= 0 && code < 16) {
					random = italic = false;
					int rgb = FORMAT_COLORS[code];
					glyphColor((shadow ? (rgb & 0xFCFCFC) >> 2 : rgb) | base & 0xFF000000);
				} else if (code == 16) {
					random = true;
				} else if (code == 20) {
					italic = true;
				} else if (code == 21) {
					random = italic = false;
					glyphColor(base);
				}
				continue;
			}
			int index = glyphIndex(c);
			if (index != -1 && !renderer.m_3747()) {
				if (random) {
					index = GlyphFontRenderer.pickSameWidthIndex(renderer, index);
				}
				x += GlyphFontRenderer.drawGlyphIndex(renderer, index, x, y, italic);
			} else {
				x += GlyphFontRenderer.drawChar(renderer, c, x, y, italic);
			}
		}
		return x - start;
	}
}
