package miteren;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.input.Cursor;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.PixelFormat;
import org.lwjgl.util.glu.GLU;

/**
 * The GL command layer. A game thread records its GL calls on its RenderState, which mirrors the GL
 * state, validates the arguments and writes commands into the state's BufferWriter. The GL thread
 * (CommandQueue) polls the writers and runs their commands on the context it owns.
 *
 * A command block is its length, the command ordinal and the arguments. A command with a result
 * ends with the id of the future waiting for it.
 */
public final class GLState {
	/** Size of a command buffer, and of the header before each command's arguments. */
	static final int BUFFER_SIZE = 1 << 20, HEADER = 8;

	/** The GL thread's staging buffers for client arrays, by client data id. */
	static final Map<Integer, ByteBuffer> staging = new HashMap<Integer, ByteBuffer>();

	/** Whether the GL thread is between glBegin and glEnd, where glGetError may not be called. */
	static boolean glBegun;

	/** Cursors sent to the GL thread, by the handle written into the command. */
	static final Map<Integer, Cursor> cursors = new ConcurrentHashMap<Integer, Cursor>();

	private GLState() {
	}

	public static ByteBuffer newBuffer() {
		return ByteBuffer.allocateDirect(BUFFER_SIZE).order(ByteOrder.nativeOrder());
	}

	public static BufferWriter create() {
		return new BufferWriter();
	}

	/** The state the calling thread records on; a launch thread starts on its own. */
	public static RenderState current() {
		return (RenderState) RenderState.CURRENT.get();
	}

	static void setCurrent(RenderState state) {
		RenderState.CURRENT.set(state);
	}

	/** Records a GL error the way GL does: the first error stays until glGetError reads it. */
	public static void setError(RenderState state, int error, String format, Object... args) {
		if (state.error == 0) {
			state.error = error;
		}
		System.err.println("GL error " + error + ": " + String.format(format, args));
	}

	public static GlInfo context() {
		return RenderState.glInfo;
	}

	public static GlInfo currentDisplay() {
		return RenderState.glInfo;
	}

	public static void setGlInfo(GlInfo info) {
		RenderState.glInfo = info;
	}

	/** Once the context exists, the state's view of the viewport is the window's. */
	public static void onContextCreated(RenderState state) {
		state.viewportWidth = RenderState.glInfo.viewportWidth;
		state.viewportHeight = RenderState.glInfo.viewportHeight;
	}

	// ---- recording (game threads)

	/**
	 * Starts a command with room for size argument bytes and returns the buffer to write them to.
	 * The caller closes it with BufferWriter.endBlock, or with submit when it waits for a result.
	 */
	public static ByteBuffer beginCommand(BufferWriter writer, GLCommand command, int size) {
		if (writer.buffer.remaining() < HEADER + size) {
			nextBuffer(writer, HEADER + size);
		}
		BufferWriter.beginBlock(writer);
		ByteBuffer buffer = writer.buffer;
		buffer.putInt(0);
		buffer.putInt(command.ordinal());
		return buffer;
	}

	/**
	 * Moves the writer to a fresh buffer. The new buffer is queued before the offsets move, so
	 * the GL thread sees a full buffer behind it once the offsets change.
	 */
	private static void nextBuffer(BufferWriter writer, int size) {
		ByteBuffer buffer = (ByteBuffer) BufferWriter.pool.poll();
		if (buffer == null || buffer.capacity() < size) {
			buffer = size > BUFFER_SIZE ? ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder()) : newBuffer();
		}
		buffer.putInt(0, 0);
		try {
			writer.pending.put(buffer);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		writer.baseOffset += writer.buffer.position();
		writer.buffer = buffer;
		writer.blockStart = 0;
	}

	public static void writeCommand(BufferWriter writer, GLCommand command) {
		beginCommand(writer, command, 0);
		BufferWriter.endBlock(writer);
	}

	public static void writeCommand(BufferWriter writer, GLCommand command, boolean value) {
		beginCommand(writer, command, 1).put((byte) (value ? 1 : 0));
		BufferWriter.endBlock(writer);
	}

	public static void writeIntCommand(BufferWriter writer, GLCommand command, int value) {
		beginCommand(writer, command, 4).putInt(value);
		BufferWriter.endBlock(writer);
	}

	public static void writeIntPairCommand(BufferWriter writer, GLCommand command, int first, int second) {
		beginCommand(writer, command, 8).putInt(first).putInt(second);
		BufferWriter.endBlock(writer);
	}

	public static void writeCommand(BufferWriter writer, GLCommand command, int first, int second, int third) {
		beginCommand(writer, command, 12).putInt(first).putInt(second).putInt(third);
		BufferWriter.endBlock(writer);
	}

	public static void writeCommand(BufferWriter writer, GLCommand command, int first, int second, int third, int fourth) {
		beginCommand(writer, command, 16).putInt(first).putInt(second).putInt(third).putInt(fourth);
		BufferWriter.endBlock(writer);
	}

	public static void writeCommand(BufferWriter writer, GLCommand command, float value) {
		beginCommand(writer, command, 4).putFloat(value);
		BufferWriter.endBlock(writer);
	}

	public static void writeCommand(BufferWriter writer, GLCommand command, float first, float second) {
		beginCommand(writer, command, 8).putFloat(first).putFloat(second);
		BufferWriter.endBlock(writer);
	}

	public static void writeCommand(BufferWriter writer, GLCommand command, float first, float second, float third) {
		beginCommand(writer, command, 12).putFloat(first).putFloat(second).putFloat(third);
		BufferWriter.endBlock(writer);
	}

	public static void writeCommand(BufferWriter writer, GLCommand command, float first, float second, float third, float fourth) {
		beginCommand(writer, command, 16).putFloat(first).putFloat(second).putFloat(third).putFloat(fourth);
		BufferWriter.endBlock(writer);
	}

	/**
	 * Closes a command that returns a value: its last 4 bytes name the future the GL thread
	 * completes.
	 */
	public static Future<Object> submit(BufferWriter writer) {
		CompletableFuture<Object> future = new CompletableFuture<Object>();
		int id = BufferWriter.counter.incrementAndGet();
		BufferWriter.cache.put(id, future);
		writer.buffer.putInt(id);
		BufferWriter.endBlock(writer);
		return future;
	}

	/** Waits for a submitted command's result; a failure on the GL thread is rethrown here. */
	public static Object awaitResult(Future<Object> future) {
		try {
			return future.get();
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new RuntimeException(e);
		}
	}

	public static int cursorHandle(Cursor cursor) {
		if (cursor == null) {
			return 0;
		}
		int handle = System.identityHashCode(cursor) | 1;
		cursors.put(handle, cursor);
		return handle;
	}

	/** The names of the GL constants with this value, for diagnostics. */
	public static String[] enumNames(int value) {
		List<String> names = new ArrayList<String>();
		for (Class<?> owner : new Class<?>[] { GL11.class, GL12.class, GL13.class, GL14.class, GL15.class, GL20.class }) {
			for (Field field : owner.getFields()) {
				try {
					if (field.getType() == int.class && field.getInt(null) == value) {
						names.add(field.getName());
					}
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/** A GL double state read as an integer: rounded, and clamped to the int range. */
	public static int doubleToInt(double value) {
		return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Math.round(value)));
	}

	/** The slot the GL thread stages a draw's client arrays in. */
	public static int clientDataId(RenderState state) {
		return state.contextId;
	}

	// ---- queries

	/**
	 * Answers a glGet from the mirror where the GL side may be stale or a round trip is not
	 * needed, converted by the strategy; anything else is asked of the GL thread.
	 */
	public static Object query(ValueStrategy strategy, int pname, Object target) {
		RenderState state = current();
		if (state.lightMode != -1) {
			setError(state, 1282, "glGet within glBegin..glEnd");
			return strategy.empty();
		}
		switch (pname) {
		case 0x0BA0: // GL_MATRIX_MODE
			return strategy.apply(state.activeMatrix.offset, target);
		case 0x0BA2: // GL_VIEWPORT
			return strategy.applyRegion(state.viewportX, state.viewportY, state.viewportWidth, state.viewportHeight, target);
		case 0x0BA3: // GL_MODELVIEW_STACK_DEPTH
			return strategy.apply(stackDepth(state.modelView), target);
		case 0x0BA4: // GL_PROJECTION_STACK_DEPTH
			return strategy.apply(stackDepth(state.projection), target);
		case 0x0BA5: // GL_TEXTURE_STACK_DEPTH
			return strategy.apply(stackDepth(activeTextureUnit(state).matrixStack), target);
		case 0x0BA6: // GL_MODELVIEW_MATRIX
			return strategy.applyToArray(state.modelView.values, state.modelView.base, target);
		case 0x0BA7: // GL_PROJECTION_MATRIX
			return strategy.applyToArray(state.projection.values, state.projection.base, target);
		case 0x0BA8: { // GL_TEXTURE_MATRIX
			Matrix4 matrix = activeTextureUnit(state).matrixStack;
			return strategy.applyToArray(matrix.values, matrix.base, target);
		}
		case 0x0D36: // GL_MAX_MODELVIEW_STACK_DEPTH
			return strategy.apply(maxStackDepth(state.modelView), target);
		case 0x0D38: // GL_MAX_PROJECTION_STACK_DEPTH
			return strategy.apply(maxStackDepth(state.projection), target);
		case 0x8068: // GL_TEXTURE_BINDING_1D
			return strategy.apply(activeTextureUnit(state).texture1D, target);
		case 0x8069: // GL_TEXTURE_BINDING_2D
			return strategy.apply(activeTextureUnit(state).texture2D, target);
		case 0x806A: // GL_TEXTURE_BINDING_3D
			return strategy.apply(activeTextureUnit(state).texture3D, target);
		case 0x8514: // GL_TEXTURE_BINDING_CUBE_MAP
			return strategy.apply(activeTextureUnit(state).cubeMap, target);
		case 0x8894: // GL_ARRAY_BUFFER_BINDING
			return strategy.apply(state.arrayBuffer, target);
		case 0x8895: // GL_ELEMENT_ARRAY_BUFFER_BINDING
			return strategy.apply(state.elementArrayBuffer, target);
		case 0x0B54: // GL_SHADE_MODEL
			return strategy.apply(state.shadeModel + 0x1D00, target);
		case 0x0B01: // GL_LIST_INDEX
			return strategy.apply(state.compilingList, target);
		default:
			return strategy.applyToNode(state, pname, target);
		}
	}

	// ---- attribute stack and display lists

	/** Saved attribute groups; the state pushed for them records the mask as its context id. */
	static final int MAX_ATTRIB_STACK_DEPTH = 16, CURRENT_BIT = 0x1, LIGHTING_BIT = 0x40, VIEWPORT_BIT = 0x800, TRANSFORM_BIT = 0x1000, ENABLE_BIT = 0x2000, TEXTURE_BIT = 0x40000, CLIENT_VERTEX_ARRAY_BIT = 0x2, CLIENT_ATTRIB = 0x40000000;

	/**
	 * Pushes a derived state that shares the matrix stacks and display lists, as glPushAttrib
	 * leaves those alone; the pop restores the groups in the mask.
	 */
	public static void pushAttrib(RenderState state, int mask, boolean client) {
		if (state.depth >= MAX_ATTRIB_STACK_DEPTH) {
			setError(state, 1283, "gl%sAttrib exceeds the attribute stack", client ? "PushClient" : "Push");
			return;
		}
		RenderState pushed = new RenderState(state, client ? mask | CLIENT_ATTRIB : mask);
		pushed.depth = state.depth + 1;
		setCurrent(pushed);
	}

	/**
	 * Returns to the pushed-from state. The groups the push did not save keep the values they have
	 * now, so they are carried over to it.
	 */
	public static void popAttrib(RenderState state, boolean client) {
		RenderState saved = state.parent;
		if (saved == null || state.contextId == -1 || ((state.contextId & CLIENT_ATTRIB) != 0) != client) {
			setError(state, 1284, "gl%sAttrib with an empty attribute stack", client ? "PopClient" : "Pop");
			return;
		}
		int mask = state.contextId;
		if (client) {
			if ((mask & CLIENT_VERTEX_ARRAY_BIT) == 0) {
				copyArrays(state, saved);
			}
		} else {
			if ((mask & CURRENT_BIT) == 0) {
				saved.colorRed = state.colorRed;
				saved.colorGreen = state.colorGreen;
				saved.colorBlue = state.colorBlue;
				saved.colorAlpha = state.colorAlpha;
				saved.normalX = state.normalX;
				saved.normalY = state.normalY;
				saved.normalZ = state.normalZ;
			}
			if ((mask & LIGHTING_BIT) == 0) {
				saved.shadeModel = state.shadeModel;
			}
			if ((mask & VIEWPORT_BIT) == 0) {
				saved.viewportX = state.viewportX;
				saved.viewportY = state.viewportY;
				saved.viewportWidth = state.viewportWidth;
				saved.viewportHeight = state.viewportHeight;
			}
			if ((mask & TRANSFORM_BIT) == 0) {
				saved.activeMatrix = state.activeMatrix;
				saved.blendFunc = state.blendFunc;
			}
			if ((mask & ENABLE_BIT) == 0) {
				saved.enabledCaps.clear();
				saved.enabledCaps.addAll(state.enabledCaps);
			}
			if ((mask & TEXTURE_BIT) == 0) {
				System.arraycopy(state.glStates, 0, saved.glStates, 0, saved.glStates.length);
			}
		}
		saved.error = saved.error == 0 ? state.error : saved.error;
		setCurrent(saved);
	}

	private static void copyArrays(RenderState from, RenderState to) {
		to.vertexBuffer = from.vertexBuffer;
		to.vertexPosition = from.vertexPosition;
		to.vertexSize = from.vertexSize;
		to.vertexType = from.vertexType;
		to.vertexStride = from.vertexStride;
		to.vertexArrayBuffer = from.vertexArrayBuffer;
		to.colorBuffer = from.colorBuffer;
		to.colorPosition = from.colorPosition;
		to.colorSize = from.colorSize;
		to.colorType = from.colorType;
		to.colorStride = from.colorStride;
		to.colorArrayBuffer = from.colorArrayBuffer;
		to.normalBuffer = from.normalBuffer;
		to.normalPosition = from.normalPosition;
		to.normalType = from.normalType;
		to.normalStride = from.normalStride;
		to.normalArrayBuffer = from.normalArrayBuffer;
		to.arrayBuffer = from.arrayBuffer;
	}

	/**
	 * While a list compiles, calls record on a copy (context id -1: own matrix stacks, and a
	 * RenderOptions noting what the list changes), so GL_COMPILE leaves the state as it was.
	 */
	public static void beginListState(RenderState state) {
		setCurrent(new RenderState(state, -1));
	}

	/** Ends list compilation on the state it began from; GL_COMPILE_AND_EXECUTE applies the list. */
	public static RenderState endListState(RenderState state) {
		RenderState parent = state.parent;
		setCurrent(parent);
		if (!state.compileOnly) {
			executeList((ModelData) BytecodeUtil.lookup(parent.displayLists, state.compilingList), parent);
		}
		return parent;
	}

	public static void markCapChanged(RenderOptions changes, int cap) {
		BytecodeUtil.addInt(changes.changedCaps, cap);
	}

	public static void markTextureCapChanged(StateFlags flags, int cap) {
		BytecodeUtil.addInt(flags.caps, cap);
	}

	public static StateFlags textureFlags(RenderOptions changes, int unit) {
		StateFlags flags = (StateFlags) BytecodeUtil.lookup(changes.textureUnitChanges, unit + 1);
		if (flags == null) {
			flags = new StateFlags();
			RemapHelper.putSlot(changes.textureUnitChanges, unit + 1, flags);
		}
		return flags;
	}

	/**
	 * Stores what the list changed, as the list left it: caps it enabled and disabled, the
	 * current colour and normal, the viewport, the shade model and each texture unit it touched.
	 * Changed parts are flagged in changedMask.
	 */
	public static void finishList(ModelData list, RenderState listState) {
		RenderOptions changes = listState.listChanges;
		IntSet enabled = new IntSet(), disabled = new IntSet();
		for (Object cap : changes.changedCaps) {
			BytecodeUtil.addValue(BytecodeUtil.containsInt(listState.enabledCaps, (Integer) cap) ? enabled : disabled, (Integer) cap);
		}
		list.enabledCaps = Arrays.copyOf(enabled.elements, enabled.size);
		list.disabledCaps = Arrays.copyOf(disabled.elements, disabled.size);
		list.changedMask = (byte) ((changes.colorChanged ? 1 : 0) | (changes.normalChanged ? 2 : 0) | (changes.viewportChanged ? 4 : 0) | (changes.shadeModelChanged ? 8 : 0));
		list.colorRed = listState.colorRed;
		list.colorGreen = listState.colorGreen;
		list.colorBlue = listState.colorBlue;
		list.colorAlpha = listState.colorAlpha;
		list.normalX = listState.normalX;
		list.normalY = listState.normalY;
		list.normalZ = listState.normalZ;
		list.viewportX = listState.viewportX;
		list.viewportY = listState.viewportY;
		list.viewportWidth = listState.viewportWidth;
		list.viewportHeight = listState.viewportHeight;
		list.shadeModel = listState.shadeModel;
		list.effects = new Effect[BytecodeUtil.size(changes.textureUnitChanges)];
		int count = 0;
		for (int unit = 0; unit < listState.glStates.length; unit++) {
			StateFlags flags = (StateFlags) BytecodeUtil.lookup(changes.textureUnitChanges, unit + 1);
			if (flags != null) {
				list.effects[count++] = new Effect(unit, flags, textureUnitAt(listState, unit));
			}
		}
	}

	/** Applies a called list's recorded changes to the state, as the GL side runs the list. */
	public static void executeList(ModelData list, RenderState state) {
		for (int cap : list.enabledCaps) {
			BytecodeUtil.addInt(state.enabledCaps, cap);
		}
		for (int cap : list.disabledCaps) {
			BytecodeUtil.removeInt(state.enabledCaps, cap);
		}
		if ((list.changedMask & 1) != 0) {
			state.colorRed = list.colorRed;
			state.colorGreen = list.colorGreen;
			state.colorBlue = list.colorBlue;
			state.colorAlpha = list.colorAlpha;
		}
		if ((list.changedMask & 2) != 0) {
			state.normalX = list.normalX;
			state.normalY = list.normalY;
			state.normalZ = list.normalZ;
		}
		if ((list.changedMask & 4) != 0) {
			state.viewportX = list.viewportX;
			state.viewportY = list.viewportY;
			state.viewportWidth = list.viewportWidth;
			state.viewportHeight = list.viewportHeight;
		}
		if ((list.changedMask & 8) != 0) {
			state.shadeModel = list.shadeModel;
		}
		for (Effect effect : list.effects) {
			GlState unit = textureUnitAt(state, effect.unit);
			StateFlags changed = effect.changed;
			if (changed.texture1D) {
				unit.texture1D = effect.state.texture1D;
			}
			if (changed.texture2D) {
				unit.texture2D = effect.state.texture2D;
			}
			if (changed.texture3D) {
				unit.texture3D = effect.state.texture3D;
			}
			if (changed.cubeMap) {
				unit.cubeMap = effect.state.cubeMap;
			}
			if (changed.texCoords) {
				unit.s = effect.state.s;
				unit.t = effect.state.t;
				unit.r = effect.state.r;
				unit.q = effect.state.q;
			}
			for (Object cap : changed.caps) {
				if (BytecodeUtil.containsInt(effect.state.enabledCaps, (Integer) cap)) {
					BytecodeUtil.addInt(unit.enabledCaps, (Integer) cap);
				} else {
					BytecodeUtil.removeInt(unit.enabledCaps, (Integer) cap);
				}
			}
		}
	}

	// ---- texture units

	/** The unit for a GL_TEXTUREi enum; units are made on first use. */
	public static GlState textureUnit(RenderState state, int unit) {
		return textureUnitAt(state, unit - 0x84C0);
	}

	public static GlState textureUnitAt(RenderState state, int index) {
		GlState unit = state.glStates[index];
		if (unit == null) {
			unit = state.glStates[index] = new GlState();
		}
		return unit;
	}

	public static int activeTextureIndex(RenderState state) {
		return state.textureUnit;
	}

	public static GlState activeTextureUnit(RenderState state) {
		return textureUnitAt(state, state.textureUnit);
	}

	public static GlState clientActiveTextureUnit(RenderState state) {
		return textureUnitAt(state, state.activeTexture);
	}

	/** The highest unit index in use. */
	public static int maxTextureUnitIndex(RenderState state) {
		int index = state.glStates.length - 1;
		while (index > 0 && state.glStates[index] == null) {
			index--;
		}
		return index;
	}

	// ---- matrix stacks

	public static void initMatrix(Matrix4 matrix) {
		matrix.base = 0;
		matrix.depth = 0;
		loadIdentity(matrix);
	}

	public static Matrix4 currentMatrix(RenderState state) {
		return state.activeMatrix;
	}

	/** GL_MODELVIEW, GL_PROJECTION or GL_TEXTURE (the active unit's); the caller checked the mode. */
	public static void setMatrixMode(RenderState state, int mode) {
		if (mode == 5888) {
			state.activeMatrix = state.modelView;
		} else if (mode == 5889) {
			state.activeMatrix = state.projection;
		} else {
			state.blendFunc = (byte) state.textureUnit;
			state.activeMatrix = activeTextureUnit(state).matrixStack;
		}
	}

	/**
	 * Matrix calls outside display lists only change the mirror, so before a draw the GL side is
	 * brought up to the mirror's dirty matrices. With restoreMode the GL matrix mode is then set
	 * back to the state's own, for the list commands that follow.
	 */
	public static void prepareDraw(RenderState state, boolean restoreMode) {
		boolean synced = syncMatrix(state, state.modelView) | syncMatrix(state, state.projection);
		GlState unit = state.glStates[state.textureUnit];
		if (unit != null) {
			synced |= syncMatrix(state, unit.matrixStack);
		}
		if (synced && restoreMode) {
			writeIntCommand(state.programId, GLCommand.GL11_MATRIX_MODE, state.activeMatrix.offset);
		}
	}

	/** Brings the GL model-view up to the mirror, keeping the GL matrix mode the state's own. */
	public static void syncModelView(RenderState state) {
		if (syncMatrix(state, state.modelView)) {
			writeIntCommand(state.programId, GLCommand.GL11_MATRIX_MODE, state.activeMatrix.offset);
		}
	}

	private static boolean syncMatrix(RenderState state, Matrix4 matrix) {
		if (!matrix.dirty) {
			return false;
		}
		BufferWriter writer = state.programId;
		writeIntCommand(writer, GLCommand.GL11_MATRIX_MODE, matrix.offset);
		writeCommand(writer, GLCommand.GL11_LOAD_IDENTITY);
		ByteBuffer buffer = beginCommand(writer, GLCommand.GL11_MULT_MATRIX_D, 128);
		for (int i = 0; i < 16; i++) {
			buffer.putDouble(matrix.values[matrix.base + i]);
		}
		BufferWriter.endBlock(writer);
		matrix.dirty = false;
		return true;
	}

	/** Matrices on the stack, as GL_*_STACK_DEPTH counts them. */
	public static int stackDepth(Matrix4 matrix) {
		return matrix.depth + 1;
	}

	public static int maxStackDepth(Matrix4 matrix) {
		return matrix.stride;
	}

	public static void pushMatrix(Matrix4 matrix) {
		int next = matrix.base + 16;
		if (next + 16 > matrix.values.length) {
			matrix.values = Arrays.copyOf(matrix.values, Math.min(matrix.values.length << 1, matrix.stride << 4));
		}
		System.arraycopy(matrix.values, matrix.base, matrix.values, next, 16);
		matrix.base = next;
		matrix.depth++;
	}

	public static void popMatrix(Matrix4 matrix) {
		matrix.base -= 16;
		matrix.depth--;
		matrix.dirty = true;
	}

	public static void loadIdentity(Matrix4 matrix) {
		double[] values = matrix.values;
		Arrays.fill(values, matrix.base, matrix.base + 16, 0.0);
		values[matrix.base] = values[matrix.base + 5] = values[matrix.base + 10] = values[matrix.base + 15] = 1.0;
		matrix.dirty = true;
	}

	/** Multiplies the top matrix by a column-major matrix on the right, as glMultMatrix does. */
	public static void multiply(Matrix4 matrix, double[] m) {
		double[] values = matrix.values;
		int base = matrix.base;
		double[] result = new double[16];
		for (int column = 0; column < 4; column++) {
			for (int row = 0; row < 4; row++) {
				double sum = 0.0;
				for (int k = 0; k < 4; k++) {
					sum += values[base + (k << 2) + row] * m[(column << 2) + k];
				}
				result[(column << 2) + row] = sum;
			}
		}
		System.arraycopy(result, 0, values, base, 16);
		matrix.dirty = true;
	}

	public static void translate(Matrix4 matrix, double x, double y, double z) {
		multiply(matrix, new double[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, x, y, z, 1 });
	}

	public static void scale(Matrix4 matrix, double x, double y, double z) {
		multiply(matrix, new double[] { x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1 });
	}

	/** Angle in degrees about the axis (x, y, z), as glRotate. */
	public static void rotate(Matrix4 matrix, double angle, double x, double y, double z) {
		double length = Math.sqrt(x * x + y * y + z * z);
		if (length == 0.0) {
			return;
		}
		x /= length;
		y /= length;
		z /= length;
		double radians = Math.toRadians(angle), c = Math.cos(radians), s = Math.sin(radians), t = 1.0 - c;
		multiply(matrix, new double[] {
			x * x * t + c, y * x * t + z * s, x * z * t - y * s, 0,
			x * y * t - z * s, y * y * t + c, y * z * t + x * s, 0,
			x * z * t + y * s, y * z * t - x * s, z * z * t + c, 0,
			0, 0, 0, 1 });
	}

	public static void ortho(Matrix4 matrix, double left, double right, double bottom, double top, double zNear, double zFar) {
		multiply(matrix, new double[] {
			2 / (right - left), 0, 0, 0,
			0, 2 / (top - bottom), 0, 0,
			0, 0, -2 / (zFar - zNear), 0,
			-(right + left) / (right - left), -(top + bottom) / (top - bottom), -(zFar + zNear) / (zFar - zNear), 1 });
	}

	// ---- running (GL thread)

	/**
	 * Runs the commands the writer has completed since the last poll. Returns 0 when there was
	 * nothing to run and 1 when commands ran. lastFlushed is the read offset in the head buffer.
	 */
	public static int poll(BufferWriter writer) {
		int ran = 0;
		while (true) {
			long end = writer.absolutePosition;
			long base = writer.baseOffset;
			ByteBuffer head = (ByteBuffer) writer.pending.peek();
			boolean last = writer.pending.size() == 1;
			int limit = last ? (int) (end - base) : head.position();
			int offset = (int) writer.lastFlushed;
			if (offset >= limit) {
				if (last) {
					if (ran != 0 && !glBegun && RenderState.glInfo != null) {
						int error = GL11.glGetError();
						if (error != 0) {
							RenderState.glInfo.error = error;
						}
					}
					return ran;
				}
				writer.pending.poll();
				head.clear();
				BufferWriter.pool.offer(head);
				writer.lastFlushed = 0;
				continue;
			}
			int length = head.getInt(offset);
			ByteBuffer block = head.duplicate().order(head.order());
			block.limit(offset + length).position(offset + HEADER);
			run(GLCommand.VALUES[head.getInt(offset + 4)], block);
			writer.lastFlushed = offset + length;
			ran = 1;
		}
	}

	/** Completes the future named by the block's last 4 bytes. */
	private static void complete(ByteBuffer block, Object result) {
		@SuppressWarnings("unchecked")
		CompletableFuture<Object> future = (CompletableFuture<Object>) BufferWriter.cache.remove(block.getInt(block.limit() - 4));
		future.complete(result);
	}

	private static String readChars(ByteBuffer block) {
		char[] chars = new char[block.getInt()];
		for (int i = 0; i < chars.length; i++) {
			chars[i] = block.getChar();
		}
		return new String(chars);
	}

	private static ByteBuffer readBytes(ByteBuffer block, int length) {
		ByteBuffer bytes = BufferUtils.createByteBuffer(length);
		ByteBuffer slice = block.duplicate();
		slice.limit(slice.position() + length);
		bytes.put(slice).flip();
		block.position(block.position() + length);
		return bytes;
	}

	/** Runs one command on the context; a command with a result completes its future. */
	static void run(GLCommand command, ByteBuffer block) {
		try {
			Object result = execute(command, block);
			if (result != block) {
				complete(block, result);
			}
		} catch (Exception e) {
			CompletableFuture<?> future = (CompletableFuture<?>) BufferWriter.cache.remove(block.getInt(block.limit() - 4));
			if (future == null) {
				throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
			}
			future.completeExceptionally(e);
		}
	}

	/** Returns the command's result, or the block itself for a command without one. */
	private static Object execute(GLCommand command, ByteBuffer b) throws LWJGLException {
		switch (command) {
		case ARB_SHADER_OBJECTS_ATTACH_OBJECT_ARB: ARBShaderObjects.glAttachObjectARB(b.getInt(), b.getInt()); return b;
		case ARB_SHADER_OBJECTS_COMPILE_SHADER_ARB: ARBShaderObjects.glCompileShaderARB(b.getInt()); return b;
		case ARB_SHADER_OBJECTS_CREATE_PROGRAM_OBJECT_ARB: return ARBShaderObjects.glCreateProgramObjectARB();
		case ARB_SHADER_OBJECTS_CREATE_SHADER_OBJECT_ARB: return ARBShaderObjects.glCreateShaderObjectARB(b.getInt());
		case ARB_SHADER_OBJECTS_DELETE_OBJECT_ARB: ARBShaderObjects.glDeleteObjectARB(b.getInt()); return b;
		case ARB_SHADER_OBJECTS_DETACH_OBJECT_ARB: ARBShaderObjects.glDetachObjectARB(b.getInt(), b.getInt()); return b;
		case ARB_SHADER_OBJECTS_GET_INFO_LOG_ARB: return ARBShaderObjects.glGetInfoLogARB(b.getInt(), b.getInt());
		case ARB_SHADER_OBJECTS_GET_OBJECT_PARAMETER_I_ARB: return ARBShaderObjects.glGetObjectParameteriARB(b.getInt(), b.getInt());
		case ARB_SHADER_OBJECTS_GET_UNIFORM_LOCATION_ARB: return ARBShaderObjects.glGetUniformLocationARB(b.getInt(), readChars(b));
		case ARB_SHADER_OBJECTS_LINK_PROGRAM_ARB: ARBShaderObjects.glLinkProgramARB(b.getInt()); return b;
		case ARB_SHADER_OBJECTS_SHADER_SOURCE_ARB: { int shader = b.getInt(); ARBShaderObjects.glShaderSourceARB(shader, readBytes(b, b.getInt())); return b; }
		case ARB_SHADER_OBJECTS_UNIFORM_1_F_ARB: ARBShaderObjects.glUniform1fARB(b.getInt(), b.getFloat()); return b;
		case ARB_SHADER_OBJECTS_UNIFORM_1_I_ARB: ARBShaderObjects.glUniform1iARB(b.getInt(), b.getInt()); return b;
		case ARB_SHADER_OBJECTS_USE_PROGRAM_OBJECT_ARB: ARBShaderObjects.glUseProgramObjectARB(b.getInt()); return b;
		case ARB_SHADER_OBJECTS_VALIDATE_PROGRAM_ARB: ARBShaderObjects.glValidateProgramARB(b.getInt()); return b;
		case GL20_ATTACH_SHADER: GL20.glAttachShader(b.getInt(), b.getInt()); return b;
		case GL20_COMPILE_SHADER: GL20.glCompileShader(b.getInt()); return b;
		case GL20_CREATE_PROGRAM: return GL20.glCreateProgram();
		case GL20_CREATE_SHADER: return GL20.glCreateShader(b.getInt());
		case GL20_DELETE_PROGRAM: GL20.glDeleteProgram(b.getInt()); return b;
		case GL20_DELETE_SHADER: GL20.glDeleteShader(b.getInt()); return b;
		case GL20_DETACH_SHADER: GL20.glDetachShader(b.getInt(), b.getInt()); return b;
		case GL20_GET_ATTRIB_LOCATION: return GL20.glGetAttribLocation(b.getInt(), readChars(b));
		case GL20_GET_PROGRAM_I: return GL20.glGetProgrami(b.getInt(), b.getInt());
		case GL20_GET_PROGRAM_INFO_LOG: return GL20.glGetProgramInfoLog(b.getInt(), b.getInt());
		case GL20_GET_SHADER_I: return GL20.glGetShaderi(b.getInt(), b.getInt());
		case GL20_GET_SHADER_INFO_LOG: return GL20.glGetShaderInfoLog(b.getInt(), b.getInt());
		case GL20_GET_UNIFORM_LOCATION: return GL20.glGetUniformLocation(b.getInt(), readChars(b));
		case GL20_LINK_PROGRAM: GL20.glLinkProgram(b.getInt()); return b;
		case GL20_SHADER_SOURCE: { int shader = b.getInt(); GL20.glShaderSource(shader, readBytes(b, b.getInt())); return b; }
		case GL20_UNIFORM_1_F: GL20.glUniform1f(b.getInt(), b.getFloat()); return b;
		case GL20_UNIFORM_1_I: GL20.glUniform1i(b.getInt(), b.getInt()); return b;
		case GL20_USE_PROGRAM: GL20.glUseProgram(b.getInt()); return b;
		case GL15_BIND_BUFFER: GL15.glBindBuffer(b.getInt(), b.getInt()); return b;
		case GL15_BUFFER_DATA: GL15.glBufferData(b.getInt(), b.getLong(), b.getInt()); return b;
		case GL15_BUFFER_DATA_B: { int target = b.getInt(), usage = b.getInt(); GL15.glBufferData(target, readBytes(b, b.getInt()), usage); return b; }
		case GL15_BUFFER_SUB_DATA: { int target = b.getInt(); long offset = b.getLong(); GL15.glBufferSubData(target, offset, readBytes(b, b.getInt())); return b; }
		case GL15_DELETE_BUFFERS: GL15.glDeleteBuffers(b.getInt()); return b;
		case GL15_GEN_BUFFERS: return GL15.glGenBuffers();
		case GL15_GEN_BUFFERS_ARRAY: { IntBuffer names = BufferUtils.createIntBuffer(b.getInt()); GL15.glGenBuffers(names); return names; }
		case GL15_GET_BUFFER_SUB_DATA_I: { int target = b.getInt(); long offset = b.getLong(); IntBuffer data = BufferUtils.createIntBuffer(b.getInt()); GL15.glGetBufferSubData(target, offset, data); return data; }
		case GL12_DRAW_RANGE_ELEMENTS: GL12.glDrawRangeElements(b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getLong()); return b;
		case GL11_MATRIX_MODE: GL11.glMatrixMode(b.getInt()); return b;
		case GL11_LOAD_IDENTITY: GL11.glLoadIdentity(); return b;
		case GL11_MULT_MATRIX_D: { DoubleBuffer m = BufferUtils.createDoubleBuffer(16); for (int i = 0; i < 16; i++) { m.put(b.getDouble()); } m.flip(); GL11.glMultMatrix(m); return b; }
		case GL11_GET_BOOLEAN: return GL11.glGetBoolean(b.getInt());
		case GL11_GET_STRING: return GL11.glGetString(b.getInt());
		case GL11_GET_INTEGER_ARRAY: { int pname = b.getInt(); IntBuffer data = BufferUtils.createIntBuffer(16); GL11.glGetInteger(pname, data); data.limit(b.getInt()); return data; }
		case GL11_GET_FLOAT_ARRAY: { int pname = b.getInt(); FloatBuffer data = BufferUtils.createFloatBuffer(16); GL11.glGetFloat(pname, data); data.limit(b.getInt()); return data; }
		case GL11_GET_DOUBLE_ARRAY: { int pname = b.getInt(); DoubleBuffer data = BufferUtils.createDoubleBuffer(16); GL11.glGetDouble(pname, data); data.limit(b.getInt()); return data; }
		case GLU_BUILD_2D_MIPMAPS: { int target = b.getInt(), internalFormat = b.getInt(), width = b.getInt(), height = b.getInt(), format = b.getInt(), type = b.getInt(); return GLU.gluBuild2DMipmaps(target, internalFormat, width, height, format, type, readBytes(b, b.getInt())); }
		case MOUSE_SET_GRABBED: Mouse.setGrabbed(b.get() != 0); return b;
		case MOUSE_SET_CURSOR_POSITION: Mouse.setCursorPosition(b.getInt(), b.getInt()); return b;
		case MOUSE_SET_NATIVE_CURSOR: return Mouse.setNativeCursor(cursors.get(b.getInt()));
		case DISPLAY_CREATE: {
			PixelFormat format = new PixelFormat(b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.get() != 0, b.get() != 0);
			Display.create(b.get() != 0 ? format.withSRGB(true) : format);
			return new GlInfo();
		}
		case DISPLAY_DESTROY: Display.destroy(); return b;
		case DISPLAY_GET_AVAILABLE_DISPLAY_MODES: return Display.getAvailableDisplayModes();
		case DISPLAY_PROCESS_MESSAGES: Display.processMessages(); return b;
		case DISPLAY_SET_DISPLAY_MODE: {
			int width = b.getInt(), height = b.getInt(), bitsPerPixel = b.getInt(), frequency = b.getInt();
			boolean fullscreenCapable = b.get() != 0;
			for (DisplayMode mode : Display.getAvailableDisplayModes()) {
				if (mode.getWidth() == width && mode.getHeight() == height && mode.getBitsPerPixel() == bitsPerPixel && mode.getFrequency() == frequency && mode.isFullscreenCapable() == fullscreenCapable) {
					Display.setDisplayMode(mode);
					return null;
				}
			}
			Display.setDisplayMode(new DisplayMode(width, height));
			return null;
		}
		case DISPLAY_SET_FULLSCREEN: Display.setFullscreen(b.get() != 0); return b;
		case DISPLAY_SET_ICON: {
			ByteBuffer[] icons = new ByteBuffer[b.getInt()];
			for (int i = 0; i < icons.length; i++) {
				icons[i] = readBytes(b, b.getInt());
			}
			return Display.setIcon(icons);
		}
		case DISPLAY_SET_RESIZABLE: Display.setResizable(b.get() != 0); return b;
		case DISPLAY_SET_TITLE: Display.setTitle(readChars(b)); return b;
		case DISPLAY_SET_VSYNC_ENABLED: Display.setVSyncEnabled(b.get() != 0); return b;
		case DISPLAY_SYNC: Display.sync(b.getInt()); return b;
		case DISPLAY_UPDATE: Display.update(); return b;
		case DISPLAY_UPDATE_FRAMESTATE: {
			ConfigFlags platform = RenderState.glInfo.platform;
			platform.width = Display.getWidth();
			platform.height = Display.getHeight();
			platform.fullscreen = Display.isFullscreen();
			platform.visible = Display.isVisible();
			platform.focused = Display.isActive();
			return null;
		}
		case GL11_ENABLE: GL11.glEnable(b.getInt()); return b;
		case GL11_DISABLE: GL11.glDisable(b.getInt()); return b;
		case GL11_ENABLE_CLIENT_STATE: GL11.glEnableClientState(b.getInt()); return b;
		case GL11_DISABLE_CLIENT_STATE: GL11.glDisableClientState(b.getInt()); return b;
		case GL11_ALPHA_FUNC: GL11.glAlphaFunc(b.getInt(), b.getFloat()); return b;
		case GL11_BEGIN: glBegun = true; GL11.glBegin(b.getInt()); return b;
		case GL11_END: glBegun = false; GL11.glEnd(); return b;
		case GL11_BIND_TEXTURE: GL11.glBindTexture(b.getInt(), b.getInt()); return b;
		case GL11_BLEND_FUNC: GL11.glBlendFunc(b.getInt(), b.getInt()); return b;
		case GL11_CALL_LIST: GL11.glCallList(b.getInt()); return b;
		case GL11_NEW_LIST: GL11.glNewList(b.getInt(), b.getInt()); return b;
		case GL11_END_LIST: GL11.glEndList(); return b;
		case GL11_DELETE_LISTS: GL11.glDeleteLists(b.getInt(), b.getInt()); return b;
		case GL11_GEN_LISTS: return GL11.glGenLists(b.getInt());
		case GL11_CLEAR: GL11.glClear(b.getInt()); return b;
		case GL11_CLEAR_COLOR: GL11.glClearColor(b.getFloat(), b.getFloat(), b.getFloat(), b.getFloat()); return b;
		case GL11_CLEAR_DEPTH: GL11.glClearDepth(b.getDouble()); return b;
		case GL11_COLOR_4F: GL11.glColor4f(b.getFloat(), b.getFloat(), b.getFloat(), b.getFloat()); return b;
		case GL11_COLOR_MASK: GL11.glColorMask(b.get() != 0, b.get() != 0, b.get() != 0, b.get() != 0); return b;
		case GL11_COLOR_MATERIAL: GL11.glColorMaterial(b.getInt(), b.getInt()); return b;
		case GL11_COPY_TEX_SUB_IMAGE_2D: GL11.glCopyTexSubImage2D(b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt(), b.getInt()); return b;
		case GL11_CULL_FACE: GL11.glCullFace(b.getInt()); return b;
		case GL11_DELETE_TEXTURES: GL11.glDeleteTextures(b.getInt()); return b;
		case GL11_DEPTH_FUNC: GL11.glDepthFunc(b.getInt()); return b;
		case GL11_DEPTH_MASK: GL11.glDepthMask(b.get() != 0); return b;
		case GL11_DRAW_BUFFER: GL11.glDrawBuffer(b.getInt()); return b;
		case GL11_DRAW_ARRAYS: drawArrays(b); return b;
		case GL11_DRAW_ELEMENTS: GL11.glDrawElements(b.getInt(), b.getInt(), b.getInt(), b.getLong()); return b;
		case GL11_VERTEX_POINTER_OFFSET: GL11.glVertexPointer(b.getInt(), b.getInt(), b.getInt(), b.getInt()); return b;
		case GL11_COLOR_POINTER_OFFSET: GL11.glColorPointer(b.getInt(), b.getInt(), b.getInt(), b.getInt()); return b;
		case GL11_TEX_COORD_POINTER_OFFSET: GL11.glTexCoordPointer(b.getInt(), b.getInt(), b.getInt(), b.getInt()); return b;
		case GL11_INTERLEAVED_ARRAYS_OFFSET: GL11.glInterleavedArrays(b.getInt(), b.getInt(), b.getInt()); return b;
		case GL11_FOG: GL11.glFog(b.getInt(), readFloats(b, 4)); return b;
		case GL11_FOG_F: GL11.glFogf(b.getInt(), b.getFloat()); return b;
		case GL11_FOG_I: GL11.glFogi(b.getInt(), b.getInt()); return b;
		case GL11_LIGHT: GL11.glLight(b.getInt(), b.getInt(), readFloats(b, 4)); return b;
		case GL11_LIGHT_MODEL: GL11.glLightModel(b.getInt(), readFloats(b, 4)); return b;
		case GL11_TEX_ENV: GL11.glTexEnv(b.getInt(), b.getInt(), readFloats(b, 4)); return b;
		case GL11_TEX_ENV_F: GL11.glTexEnvf(b.getInt(), b.getInt(), b.getFloat()); return b;
		case GL11_TEX_ENV_I: GL11.glTexEnvi(b.getInt(), b.getInt(), b.getInt()); return b;
		case GL11_TEX_GEN: GL11.glTexGen(b.getInt(), b.getInt(), readFloats(b, 4)); return b;
		case GL11_TEX_GEN_I: GL11.glTexGeni(b.getInt(), b.getInt(), b.getInt()); return b;
		case GL11_TEX_PARAMETER_F: GL11.glTexParameterf(b.getInt(), b.getInt(), b.getFloat()); return b;
		case GL11_TEX_PARAMETER_I: GL11.glTexParameteri(b.getInt(), b.getInt(), b.getInt()); return b;
		case GL11_HINT: GL11.glHint(b.getInt(), b.getInt()); return b;
		case GL11_LINE_STIPPLE: GL11.glLineStipple(b.getInt(), b.getShort()); return b;
		case GL11_LINE_WIDTH: GL11.glLineWidth(b.getFloat()); return b;
		case GL11_LOGIC_OP: GL11.glLogicOp(b.getInt()); return b;
		case GL11_PIXEL_STORE_I: GL11.glPixelStorei(b.getInt(), b.getInt()); return b;
		case GL11_POLYGON_MODE: GL11.glPolygonMode(b.getInt(), b.getInt()); return b;
		case GL11_POLYGON_OFFSET: GL11.glPolygonOffset(b.getFloat(), b.getFloat()); return b;
		case GL11_SCISSOR: GL11.glScissor(b.getInt(), b.getInt(), b.getInt(), b.getInt()); return b;
		case GL11_VIEWPORT: GL11.glViewport(b.getInt(), b.getInt(), b.getInt(), b.getInt()); return b;
		case GL11_SHADE_MODEL: GL11.glShadeModel(b.getInt()); return b;
		case GL11_NORMAL_3F: GL11.glNormal3f(b.getFloat(), b.getFloat(), b.getFloat()); return b;
		case GL11_TEX_COORD_2F: GL11.glTexCoord2f(b.getFloat(), b.getFloat()); return b;
		case GL11_VERTEX_3F: GL11.glVertex3f(b.getFloat(), b.getFloat(), b.getFloat()); return b;
		case GL11_VERTEX_3D: GL11.glVertex3d(b.getDouble(), b.getDouble(), b.getDouble()); return b;
		case GL11_PUSH_MATRIX: GL11.glPushMatrix(); return b;
		case GL11_POP_MATRIX: GL11.glPopMatrix(); return b;
		case GL11_PUSH_ATTRIB: GL11.glPushAttrib(b.getInt()); return b;
		case GL11_POP_ATTRIB: GL11.glPopAttrib(); return b;
		case GL11_PUSH_CLIENT_ATTRIB: GL11.glPushClientAttrib(b.getInt()); return b;
		case GL11_POP_CLIENT_ATTRIB: GL11.glPopClientAttrib(); return b;
		case GL11_ROTATE_F: GL11.glRotatef(b.getFloat(), b.getFloat(), b.getFloat(), b.getFloat()); return b;
		case GL11_ROTATE_D: GL11.glRotated(b.getDouble(), b.getDouble(), b.getDouble(), b.getDouble()); return b;
		case GL11_SCALE_F: GL11.glScalef(b.getFloat(), b.getFloat(), b.getFloat()); return b;
		case GL11_SCALE_D: GL11.glScaled(b.getDouble(), b.getDouble(), b.getDouble()); return b;
		case GL11_TRANSLATE_F: GL11.glTranslatef(b.getFloat(), b.getFloat(), b.getFloat()); return b;
		case GL11_TRANSLATE_D: GL11.glTranslated(b.getDouble(), b.getDouble(), b.getDouble()); return b;
		case GL11_MULT_MATRIX_F: GL11.glMultMatrix(readFloats(b, 16)); return b;
		case GL11_ORTHO: GL11.glOrtho(b.getDouble(), b.getDouble(), b.getDouble(), b.getDouble(), b.getDouble(), b.getDouble()); return b;
		case GL11_IS_TEXTURE: return GL11.glIsTexture(b.getInt());
		case GL11_GEN_TEXTURES_ARRAY: { IntBuffer names = BufferUtils.createIntBuffer(b.getInt()); GL11.glGenTextures(names); return names; }
		case GL11_TEX_LEVEL_PARAMETER_I: return GL11.glGetTexLevelParameteri(b.getInt(), b.getInt(), b.getInt());
		case GL11_GET_TEX_IMAGE: {
			int target = b.getInt(), level = b.getInt(), format = b.getInt(), type = b.getInt();
			IntBuffer pixels = BufferUtils.createIntBuffer(b.getInt());
			GL11.glGetTexImage(target, level, format, type, pixels);
			return pixels;
		}
		case GL11_READ_PIXELS_I: {
			int x = b.getInt(), y = b.getInt(), width = b.getInt(), height = b.getInt(), format = b.getInt(), type = b.getInt();
			IntBuffer pixels = BufferUtils.createIntBuffer(b.getInt());
			GL11.glReadPixels(x, y, width, height, format, type, pixels);
			return pixels;
		}
		case GL11_TEX_IMAGE_2D: {
			int target = b.getInt(), level = b.getInt(), internalFormat = b.getInt(), width = b.getInt(), height = b.getInt(), border = b.getInt(), format = b.getInt(), type = b.getInt(), length = b.getInt();
			GL11.glTexImage2D(target, level, internalFormat, width, height, border, format, type, length < 0 ? null : readBytes(b, length));
			return b;
		}
		case GL11_TEX_SUB_IMAGE_2D: {
			int target = b.getInt(), level = b.getInt(), x = b.getInt(), y = b.getInt(), width = b.getInt(), height = b.getInt(), format = b.getInt(), type = b.getInt();
			GL11.glTexSubImage2D(target, level, x, y, width, height, format, type, readBytes(b, b.getInt()));
			return b;
		}
		default:
			throw new IllegalStateException("no runner for " + command);
		}
	}

	private static FloatBuffer readFloats(ByteBuffer block, int count) {
		FloatBuffer floats = BufferUtils.createFloatBuffer(count);
		for (int i = 0; i < count; i++) {
			floats.put(block.getFloat());
		}
		floats.flip();
		return floats;
	}

	/**
	 * Draws from client memory copied into the command: the data goes to the staging buffer of its
	 * client data id, and each array's pointer is set into it before the draw.
	 */
	private static void drawArrays(ByteBuffer b) {
		int arrayBits = b.getInt();
		if (b.remaining() > 12) {
			int id = b.getInt();
			int length = b.getInt();
			ByteBuffer data = staging.get(id);
			if (data == null || data.capacity() < length) {
				data = BufferUtils.createByteBuffer(length);
				staging.put(id, data);
			}
			data.clear();
			ByteBuffer slice = b.duplicate();
			slice.limit(slice.position() + length);
			data.put(slice).flip();
			b.position(b.position() + length);
			do {
				int index = Integer.numberOfTrailingZeros(arrayBits);
				arrayBits ^= 1 << index;
				data.position(b.getInt());
				int size = b.get(), type = 5120 + b.get(), stride = b.getInt();
				ByteBuffer pointer = data.slice();
				if (index == 0) {
					GL11.glVertexPointer(size, type, stride, pointer);
				} else if (index == 1) {
					GL11.glColorPointer(size, type, stride, pointer);
				} else if (index == 2) {
					GL11.glNormalPointer(type, stride, pointer);
				} else {
					GL13.glClientActiveTexture(0x84C0 + index - 3);
					GL11.glTexCoordPointer(size, type, stride, pointer);
				}
			} while (arrayBits != 0);
		}
		GL11.glDrawArrays(b.getInt(), b.getInt(), b.getInt());
	}
}
