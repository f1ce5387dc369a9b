package miteren;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Before;
import org.junit.Test;

/**
 * GL11 calls recorded on the calling thread's RenderState: the mirrored state, the encoded
 * commands and the GL errors of invalid calls.
 */
public class GlCommandsTest {
	private RenderState state;
	private int start;

	@Before
	public void setUp() {
		state = new RenderState(GLState.create());
		RenderState.CURRENT.set(state);
		start = state.programId.buffer.position();
	}

	/** The state's recorded GL error, cleared as glGetError does (which also needs a display). */
	private int error() {
		RenderState current = GLState.current();
		int error = current.error;
		current.error = 0;
		return error;
	}

	private ByteBuffer recorded() {
		ByteBuffer buffer = state.programId.buffer.duplicate().order(state.programId.buffer.order());
		buffer.position(start);
		return buffer;
	}

	/** Reads the next block's header: checks its length and returns its command. */
	private static GLCommand next(ByteBuffer buffer, int length) {
		assertEquals(length, buffer.getInt());
		return GLCommand.values()[buffer.getInt()];
	}

	@Test
	public void recordsStateCallsAndAnInvalidEnum() {
		GLCommands.bindTexture(0x0DE1, 5);
		GLCommands.bindTexture(0x0DE1, 5);
		GLCommands.enable(3042);
		GLCommands.blendFunc(770, 771);
		GLCommands.enable(0x1234);

		ByteBuffer buffer = recorded();
		assertEquals(GLCommand.GL11_BIND_TEXTURE, next(buffer, 16));
		assertEquals(0x0DE1, buffer.getInt());
		assertEquals(5, buffer.getInt());
		// the second bind changes nothing, so it is not recorded
		assertEquals(GLCommand.GL11_ENABLE, next(buffer, 12));
		assertEquals(3042, buffer.getInt());
		assertEquals(GLCommand.GL11_BLEND_FUNC, next(buffer, 16));
		assertEquals(770, buffer.getInt());
		assertEquals(771, buffer.getInt());
		assertEquals(state.programId.buffer.position(), buffer.position());

		assertEquals(5, GLState.activeTextureUnit(state).texture2D);
		assertEquals(true, GLCommands.isEnabled(3042));
		assertEquals(1280, error());
		assertEquals(0, error());
	}

	@Test
	public void invalidValueIsRecorded() {
		GLCommands.vertexPointerOffset(5, 0x1406, 0, 0L);
		assertEquals(1281, error());
		assertEquals(start, state.programId.buffer.position());
	}

	@Test
	public void matrixStackOverflowAndUnderflow() {
		GLCommands.matrixMode(5889);
		int max = GLCommands.getInteger(0x0D38);
		assertEquals(32, max);
		for (int depth = 1; depth < max; depth++) {
			GLCommands.pushMatrix();
		}
		assertEquals(0, error());
		GLCommands.pushMatrix();
		assertEquals(1283, error());
		assertEquals(max, GLCommands.getInteger(0x0BA4));

		for (int depth = max; depth > 1; depth--) {
			GLCommands.popMatrix();
		}
		assertEquals(0, error());
		GLCommands.popMatrix();
		assertEquals(1284, error());
		assertEquals(1, GLCommands.getInteger(0x0BA4));
		GLCommands.matrixMode(5888);
	}

	@Test
	public void matrixCallsChangeTheMirrorAndAreSentOnlyBeforeADraw() {
		GLCommands.loadIdentity();
		GLCommands.translate(1f, 2f, 3f);
		GLCommands.scale(2f, 2f, 2f);
		assertEquals(start, state.programId.buffer.position());

		java.nio.FloatBuffer matrix = java.nio.FloatBuffer.allocate(16);
		GLCommands.getFloats(0x0BA6, matrix);
		assertEquals(2f, matrix.get(0), 0f);
		assertEquals(1f, matrix.get(12), 0f);
		assertEquals(3f, matrix.get(14), 0f);
	}

	@Test
	public void attribStackRestoresWhatWasPushed() {
		GLCommands.enable(2929);
		GLCommands.pushAttrib(0x2000);
		GLCommands.disable(2929);
		GLCommands.color4f(0.5f, 0.5f, 0.5f, 1f);
		GLCommands.popAttrib();
		// the enable bit was pushed, the current colour was not
		assertEquals(true, GLCommands.isEnabled(2929));
		assertEquals(0.5f, GLState.current().colorRed, 0f);
		assertEquals(0, error());

		GLCommands.popAttrib();
		assertEquals(1284, error());
	}

	@Test
	public void displayListChangesApplyWhenTheListIsCalled() {
		int list = GLCommands.genLists(1);
		// the draw-time matrix sync is done first, so only the list's own commands follow
		GLState.prepareDraw(state, false);
		start = state.programId.buffer.position();
		GLCommands.newList(list, 0x1300);
		GLCommands.enable(2929);
		GLCommands.color4f(0.25f, 0.5f, 0.75f, 1f);
		GLCommands.endList();
		// GL_COMPILE: the calling state is as it was
		assertEquals(false, GLCommands.isEnabled(2929));
		assertEquals(1f, GLState.current().colorRed, 0f);

		GLCommands.callList(list);
		assertEquals(true, GLCommands.isEnabled(2929));
		assertEquals(0.25f, GLState.current().colorRed, 0f);
		assertEquals(0.75f, GLState.current().colorBlue, 0f);

		ByteBuffer buffer = recorded();
		assertEquals(GLCommand.GL11_NEW_LIST, next(buffer, 16));
		assertEquals(list, buffer.getInt());
		assertEquals(0x1300, buffer.getInt());
		assertEquals(GLCommand.GL11_ENABLE, next(buffer, 12));
		assertEquals(2929, buffer.getInt());
		assertEquals(GLCommand.GL11_COLOR_4F, next(buffer, 24));
		buffer.position(buffer.position() + 16);
		assertEquals(GLCommand.GL11_END_LIST, next(buffer, 8));
		assertEquals(GLCommand.GL11_CALL_LIST, next(buffer, 12));
		assertEquals(list, buffer.getInt());
		assertEquals(0, error());
	}

	@Test
	public void drawFromClientMemoryCopiesTheArrayIntoTheCommand() {
		GLState.prepareDraw(state, false);
		start = state.programId.buffer.position();
		java.nio.FloatBuffer vertices = org.lwjgl.BufferUtils.createFloatBuffer(6);
		vertices.put(new float[] { 1, 2, 3, 4, 5, 6 }).flip();
		GLCommands.vertexPointer(3, 0, vertices);
		GLCommands.enableClientState(0x8074);
		GLCommands.drawArrays(4, 0, 2);

		ByteBuffer buffer = recorded();
		assertEquals(GLCommand.GL11_ENABLE_CLIENT_STATE, next(buffer, 12));
		assertEquals(0x8074, buffer.getInt());
		assertEquals(GLCommand.GL11_DRAW_ARRAYS, next(buffer, 8 + 4 + 8 + 24 + 10 + 12));
		assertEquals(1, buffer.getInt());
		buffer.getInt();
		assertEquals(24, buffer.getInt());
		for (int i = 1; i <= 6; i++) {
			assertEquals(i, buffer.getFloat(), 0f);
		}
		// the vertex pointer: offset, size, type - GL_BYTE, stride
		assertEquals(0, buffer.getInt());
		assertEquals(3, buffer.get());
		assertEquals(0x1406 - 0x1400, buffer.get());
		assertEquals(0, buffer.getInt());
		assertEquals(4, buffer.getInt());
		assertEquals(0, buffer.getInt());
		assertEquals(2, buffer.getInt());
	}
}
