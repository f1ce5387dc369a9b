package miteren;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

import unnamed.c_2063;

/**
 * Packs vertices of a block-like format (position, colour, uv, light: 28 bytes) and reads the
 * buffer back.
 */
public class VertexBuilderTest {
	private static final c_2063 FORMAT = new c_2063() {
		@Override
		public int m_4946() {
			return 28;
		}

		@Override
		public int m_7395() {
			return 12;
		}

		@Override
		public int m_4505(int index) {
			return index == 0 ? 16 : 24;
		}
	};

	@Test
	public void packsVerticesIntoTheBuffer() {
		VertexBuilder builder = new VertexBuilder(64);
		builder.m_324(7, FORMAT);
		builder.m_2652(10, 0, 0);
		for (int i = 0; i < 4; i++) {
			builder.m_2856(i, 2, 3).m_4658(255, 128, 0, 200).m_3245(0.5, 0.25).m_8653(240, 15);
			builder.m_10304();
		}
		// the last four vertices get a new opaque colour
		builder.m_7095(0f, 1f, 0.5f);
		builder.m_6747();

		ByteBuffer data = builder.m_1023();
		assertEquals(4 * 28, data.limit());
		assertEquals(4, builder.m_9586());
		for (int i = 0; i < 4; i++) {
			int base = i * 28;
			assertEquals(10f + i, data.getFloat(base), 0f);
			assertEquals(2f, data.getFloat(base + 4), 0f);
			assertEquals(3f, data.getFloat(base + 8), 0f);
			assertEquals(0, data.get(base + 12));
			assertEquals((byte) 255, data.get(base + 13));
			assertEquals((byte) 127, data.get(base + 14));
			assertEquals((byte) 255, data.get(base + 15));
			assertEquals(0.5f, data.getFloat(base + 16), 0f);
			assertEquals(0.25f, data.getFloat(base + 20), 0f);
			assertEquals(0x00F0000F, data.getInt(base + 24));
		}
	}

	@Test
	public void colourMultiplierScalesTheStoredColour() {
		VertexBuilder builder = new VertexBuilder(64);
		builder.m_324(7, FORMAT);
		builder.m_2856(0, 0, 0).m_4658(200, 100, 50, 255).m_3245(0, 0).m_8653(0, 0);
		builder.m_10304();
		builder.m_6543(0.5f, 1f, 0f, 1);
		builder.m_6747();

		ByteBuffer data = builder.m_1023();
		assertEquals((byte) 100, data.get(12));
		assertEquals((byte) 100, data.get(13));
		assertEquals(0, data.get(14));
		assertEquals((byte) 255, data.get(15));
	}
}
