package miteren;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import miteren.bootstrap.FcBootstrap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Glyph widths of the font renderer, from the default page's widths and the unicode pages' glyph
 * column bytes; no texture or GL context is needed for them.
 */
public class GlyphFontRendererTest {
	@BeforeClass
	public static void defaultConfig() throws ReflectiveOperationException {
		Field config = FcBootstrap.class.getDeclaredField("config");
		config.setAccessible(true);
		config.set(null, new TweakConfig());
	}

	@Test
	public void glyphWidths() {
		GlyphFontRenderer font = new GlyphFontRenderer(null, null, null, false);
		font.f_6308 = new int[256];
		font.f_4757 = new byte[65536];
		font.f_6308['A'] = 6;
		// left column 1, right edge 15: wider than 8, so a full 16-pixel cell
		font.f_4757[0x4E00] = 0x1E;
		// left column 1, right edge 4
		font.f_4757[0x4E01] = 0x13;

		assertEquals(-1, font.m_6689('\u00a7'));
		assertEquals(4, font.m_6689(' '));
		assertEquals(6, font.m_6689('A'));
		assertEquals(9, font.m_6689('\u4e00'));
		assertEquals(3, font.m_6689('\u4e01'));
		assertEquals(0, font.m_6689('\u4e02'));
	}
}
