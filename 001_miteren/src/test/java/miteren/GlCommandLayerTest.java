package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Before;
import org.junit.Test;

/**
 * The game-thread side of the GL command layer, which runs without a GL context: commands are
 * recorded on the calling thread's RenderState and read back from its writer.
 */
public class GlCommandLayerTest {
	private RenderState state;
	private int start;

	@Before
	public void setUp() {
		state = new RenderState(GLState.create());
		RenderState.CURRENT.set(state);
		start = state.programId.buffer.position();
	}

	/** Reads the block at offset: returns its command, leaves the buffer at its arguments. */
	private static GLCommand readBlock(ByteBuffer buffer, int offset, int expectedLength) {
		assertEquals(expectedLength, buffer.getInt(offset));
		buffer.position(offset + 8);
		return GLCommand.values()[buffer.getInt(offset + 4)];
	}

	@Test
	public void recordsCommandsWithTheirArguments() {
		ShaderCommands.useProgram(7);
		ShaderOps.attachObject(3, 4);
		ShaderCommands.uniform1f(2, 0.5f);
		ShaderCommands.shaderSource(9, "é");

		ByteBuffer buffer = state.programId.buffer.duplicate().order(state.programId.buffer.order());
		assertEquals(GLCommand.GL20_USE_PROGRAM, readBlock(buffer, start, 12));
		assertEquals(7, buffer.getInt());
		assertEquals(GLCommand.ARB_SHADER_OBJECTS_ATTACH_OBJECT_ARB, readBlock(buffer, start + 12, 16));
		assertEquals(3, buffer.getInt());
		assertEquals(4, buffer.getInt());
		assertEquals(GLCommand.GL20_UNIFORM_1_F, readBlock(buffer, start + 28, 16));
		assertEquals(2, buffer.getInt());
		assertEquals(0.5f, buffer.getFloat(), 0f);
		// the source goes as its UTF-8 length and bytes: "é" is 2 bytes
		assertEquals(GLCommand.GL20_SHADER_SOURCE, readBlock(buffer, start + 44, 18));
		assertEquals(9, buffer.getInt());
		assertEquals(2, buffer.getInt());
		assertEquals(start + 62, state.programId.absolutePosition - state.programId.baseOffset);
		assertEquals(0, state.error);
	}

	@Test
	public void drawInsideBeginEndIsInvalidOperation() {
		state.lightMode = 4;
		try {
			GlDrawRangeElements.glDrawRangeElements(4, 0, 3, 4, 5123, 0L);
		} finally {
			state.lightMode = -1;
		}
		assertEquals(1282, state.error);
	}

	@Test
	public void drawSyncsTheMirroredMatrixBeforeItsCommand() {
		GLState.prepareDraw(state, false);
		start = state.programId.buffer.position();
		GLState.translate(state.modelView, 1, 2, 3);
		GlDrawRangeElements.glDrawRangeElements(4, 0, 3, 6, 5123, 16L);

		ByteBuffer buffer = state.programId.buffer.duplicate().order(state.programId.buffer.order());
		assertEquals(GLCommand.GL11_MATRIX_MODE, readBlock(buffer, start, 12));
		assertEquals(5888, buffer.getInt());
		assertEquals(GLCommand.GL11_LOAD_IDENTITY, readBlock(buffer, start + 12, 8));
		assertEquals(GLCommand.GL11_MULT_MATRIX_D, readBlock(buffer, start + 20, 136));
		buffer.position(buffer.position() + 12 * 8);
		assertEquals(1.0, buffer.getDouble(), 0.0);
		assertEquals(2.0, buffer.getDouble(), 0.0);
		assertEquals(3.0, buffer.getDouble(), 0.0);
		assertEquals(GLCommand.GL12_DRAW_RANGE_ELEMENTS, readBlock(buffer, start + 156, 36));
		assertEquals(4, buffer.getInt());
		buffer.position(buffer.position() + 16);
		assertEquals(16L, buffer.getLong());
		assertTrue(!state.modelView.dirty);
	}
}
