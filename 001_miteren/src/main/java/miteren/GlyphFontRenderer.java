/*
 * Draws text as batched textured quads through Constants2. The static currentPage records which
 * texture is bound: 0 and up for a 256-character page, -2 for the texture in f_2226, and -1 when
 * nothing is bound. drawChar and drawGlyphIndex flush the batch and rebind only when the needed
 * texture differs from currentPage. m_4793 resets currentPage to -1 after each string.
 * findGlyphCoords lazily caches, per texture, the coordinates of its first white texel.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.lwjgl.opengl.GL11;

import unnamed.c_1218;
import unnamed.c_2180;
import unnamed.c_2330;
import unnamed.c_2640;
import unnamed.c_2725;
import unnamed.c_2833;
import unnamed.c_683;

public final class GlyphFontRenderer extends c_2330 {
    private static int currentPage = -1;
    /**
     * Texture p is stored in slot p + 1, with slot 0 reserved for the -2 texture, and -1 marks a
     * slot not yet filled. For example, page 3 lives in slot 4.
     */
    private static long[] glyphPositions = new long[0];

    // Looks up the first white pixel of the current page texture and caches its
    // texture coordinates, packed as two float bit patterns in one long.
    public static long findGlyphCoords(GlyphFontRenderer glyph) {
        if (currentPage == -1) return 0L;
        int index = currentPage + 1;
        if (currentPage == -2) index = 0;
        // A cache miss happens when the array is too short for the slot or the slot still holds
        // -1.
        if (index >= glyphPositions.length || glyphPositions[index] == -1L) {
            c_1218 loc;
            if (currentPage == -2) loc = glyph.f_2226;
            else loc = glyph.m_4494(currentPage);
            // pos stays 0 when no white pixel exists or reading fails, and that 0 is cached like
            // any other result.
            long pos = 0L;
            InputStream in = null;
            try {
                in = c_2725.m_6120().m_4361().m_6703(loc).m_5361();
                BufferedImage img = ImageIO.read(in);
                label_find: for (int y = 0; y < img.getHeight(); y++) {
                    for (int x = 0; x < img.getWidth(); x++) {
                        if (img.getRGB(x, y) == -1) {
                            // Samples the pixel centre, normalized to the image size. For example,
                            // x = 3 in a 16-wide image gives 3.5 / 16 = 0.21875.
                            float fx = (x + 0.5f) / img.getWidth();
                            float fy = (y + 0.5f) / img.getHeight();
                            pos = ((long) Float.floatToRawIntBits(fx)) << 32
                                | (Float.floatToRawIntBits(fy) & 0xffffffffL);
                            break label_find;
                        }
                    }
                }
            } catch (IOException exc) {
                exc.printStackTrace();
            } finally {
                try {
                    if (in != null) in.close();
                } catch (IOException exc) {
                }
            }
            // Grows the array to exactly index + 1 slots and fills every new slot with -1, so
            // those slots read as uncached.
            if (index >= glyphPositions.length) {
                long[] newArray = new long[index + 1];
                System.arraycopy(glyphPositions, 0, newArray, 0, glyphPositions.length);
                Arrays.fill(newArray, glyphPositions.length, newArray.length, -1L);
                glyphPositions = newArray;
            }
            glyphPositions[index] = pos;
        }
        return glyphPositions[index];
    }

    private static boolean highResolution = FcBootstrap.getConfig().font.highResolution;
    public static final c_683 glyphCache = new c_683(16384);
    public static final c_2833 glyphBuffer = new c_2833();
    public static int glyphCount;
    public static int drawChar(GlyphFontRenderer glyph, char c, float x, float y, boolean italic) {
        // In the f_4757 entry for c, the high nibble gives the start column and the low nibble
        // plus one gives the end column. A zero entry draws nothing and returns an advance of 0.
        byte setEntry = glyph.f_4757[c];
        if (setEntry == 0) {
            return 0;
        } else {
            // Each page holds 256 characters. For example, 'A' (65) is on page 0 and U+4E00 is on
            // page 78.
            int textureIndex = c / 256;
            if (currentPage != textureIndex) {
                Constants2.flushBatch();
                c_2725.m_6120().f_6677.m_1398(glyph.m_4494(textureIndex));
                currentPage = textureIndex;
            }
            // In high-resolution mode, glyphs are scaled by 4/3. heightOffset then raises the
            // quad's upper edge by 7.99 × 1/3 ≈ 2.66.
            float scale = highResolution ? (1 + 1f / 3f) : 1f;
            float heightPadding = 8f - 0.01f;
            float heightOffset = heightPadding * (scale - 1);
            float leftFlag = setEntry >>> 4;
            float rightFlag = (setEntry & 15) + 1;
            // Cells are 16 texels wide on a 256-texel page. For c = 65, the column is 1 × 16 = 16
            // plus the start column, and the row is 65 / 16 × 16 = 64.
            float glyphIndexInPage = (c % 16 * 16) + leftFlag;
            float rowIndex = (c & 255) / 16 * 16;
            float width = rightFlag - leftFlag - 0.02f;
            float italicOffset = italic ? 1f : 0f;

            // The two vertices at y + heightPadding shift left by italicOffset and the two at y -
            // heightOffset shift right, which slants the quad. The on-screen width is half the
            // texel width times scale.
            Constants2.vertex(x - italicOffset, y + heightPadding, glyphIndexInPage / 256f,
                               (rowIndex + 15.98f) / 256f);
            Constants2.vertex(x + (width / 2) * scale - italicOffset, y + heightPadding,
                               (glyphIndexInPage + width) / 256f, (rowIndex + 15.98f) / 256f);
            Constants2.vertex(x + (width / 2) * scale + italicOffset, y - heightOffset,
                               (glyphIndexInPage + width) / 256f, rowIndex / 256f);
            Constants2.vertex(x + italicOffset, y - heightOffset, glyphIndexInPage / 256f,
                               rowIndex / 256f);
            // Returns the advance. For example, start 2 and low nibble 11 give (12 - 2) / 2 = 5,
            // plus 1, for 6. In high-resolution mode, 5 × 4/3 rounds to 7, for 8.
            return Math.round((rightFlag - leftFlag) / 2f * scale) + 1;
        }
    }

    public static int drawGlyphIndex(GlyphFontRenderer glyph, int col, float x, float y,
        boolean flagIsZoom) {
        if (currentPage != -2) {
            Constants2.flushBatch();
            c_2725.m_6120().f_6677.m_1398(glyph.f_2226);
            currentPage = -2;
        }
        // The f_2226 texture is a 16 × 16 grid of 8-texel cells on 128 texels. For col = 65, this
        // gives column 8 and row 32.
        float glyphIndexInPage = col % 16 * 8;
        float rowIndex = col / 16 * 8;
        float italicOffset = flagIsZoom ? 1f : 0f;
        float width = glyph.f_6308[col] - 1.01f;
        Constants2.vertex(x - italicOffset, y + 7.99f, glyphIndexInPage / 128f,
                           (rowIndex + 7.99f) / 128f);
        Constants2.vertex(x + width - italicOffset, y + 7.99f,
                           (glyphIndexInPage + width) / 128f, (rowIndex + 7.99f) / 128f);
        Constants2.vertex(x + width + italicOffset, y, (glyphIndexInPage + width) / 128f,
                           rowIndex / 128f);
        Constants2.vertex(x + italicOffset, y, glyphIndexInPage / 128f, rowIndex / 128f);
        // The advance is the full f_6308 entry, while the quad itself is drawn 1.01 narrower.
        return glyph.f_6308[col];
    }

    /**
     * Draws random indices from f_8588 until one has the same f_6308 width as source. There is no
     * bound on the number of tries, but the loop can stop at the latest when source itself is
     * drawn.
     */
    public static int pickSameWidthIndex(GlyphFontRenderer glyph, int source) {
        while (true) {
            int index = glyph.f_8588.nextInt(glyph.f_6308.length);
            if (glyph.f_6308[source] == glyph.f_6308[index]) return index;
        }
    }

    public GlyphFontRenderer(c_2180 options, c_1218 textures,
            c_2640 tmanager, boolean exception) {
        super(options, textures, tmanager, exception);
    }

    public final int m_6689(char ch) {
        // The section sign has width -1 and a space has width 4. A character with a glyph index
        // uses its f_6308 width when m_3747 is false.
        if (ch == '\u00a7') return -1;
        if (ch == ' ') return 4;
        int index = Constants2.glyphIndex(ch);
        if (index != -1 && !m_3747()) return f_6308[index];
        byte set = f_4757[ch];
        if (set != 0) {
            float efwidth = set >>> 4;
            float l = (set & 15) + 1;
            // An end column above 8 is widened to the full 16 columns starting at 0. That gives 16
            // / 2 = 8, plus 1, for 9, or round(10.67) + 1 = 12 in high-resolution mode.
            if (l > 8) {
                l = 16;
                efwidth = 0.0f;
            }
            float width = Math.round((l - efwidth) / 2.0F * (highResolution ? (1 + 1f / 3f) : 1f));
            return Math.round(width + 1);
        } else return 0;
    }

    public final int m_4793(String text, float x, float y, int ecolor, boolean shadow) {
        // A null string draws nothing and returns 0.
        if (text == null) return 0;
        else {
            if (m_6334()) text = m_6017(text);
            // When the top six bits of the color are all clear, alpha is forced to 0xff so the
            // text is not drawn invisible.
            if ((ecolor & 0xfc000000) == 0) ecolor |= 0xff000000;
            GL11.glEnable(3008 /* GL_ALPHA_TEST */);
            GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            float width = 0.0f;
            Constants2.beginBatch();
            // The shadow is queued first, offset by one unit, so the main text is drawn over it in
            // the same batch. The returned width is the larger of the two passes.
            if (shadow) width = Constants2.renderString(this, text, x + 1, y + 1, ecolor, true);
            width = Math.max(width, Constants2.renderString(this, text, x, y, ecolor, false));
            Constants2.endBatch();
            // Resetting here forces the next draw to rebind its texture. Outside string drawing,
            // findGlyphCoords then returns 0.
            currentPage = -1;
            return (int) width;
        }
    }
}
