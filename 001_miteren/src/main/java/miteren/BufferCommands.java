/*
 * Implements buffer-object calls against the calling thread's RenderState from GLState.current().
 * Each call checks the state, and on bad input records an error through GLState.setError and
 * returns early; otherwise it encodes a command into the state's BufferWriter (programId). Writes
 * that need no answer are closed with endBlock or a write*Command helper, while genBuffer,
 * genBuffers and getBufferSubData submit the writer and block in awaitResult for the reply. The
 * state mirrors the binding for each target and the set of known names in vboNames: bindBuffer,
 * genBuffer(s) and deleteBuffers update them, and validateTarget reads them. Every call is
 * rejected while lightMode is not -1.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

@ApiExposed
public class BufferCommands
{
    public static void getBufferSubData(final int target, final long offset, final IntBuffer data)
    {
        final RenderState context = GLState.current();
        if (context.lightMode != -1)
        {
            GLState.setError(context, 1282, "glGetBufferSubData within glBegin..glEnd", new Object[0]);
            return;
        }
        // Offset is checked before the target, so a call with both a negative offset and a bad
        // target records only the 1281 offset error.
        if (offset < 0L)
        {
            GLState.setError(context, 1281, "negative offset for glGetBufferSubData: %d", offset);
            return;
        }
        if (!validateTarget(context, target, "glGetBufferSubData")) {
            return;
        }
        final BufferWriter writer = context.programId;
        // The request carries target, offset and the caller's remaining int count, and the call
        // blocks until the submitted reply arrives.
        final ByteBuffer command = GLState.beginCommand(writer, GLCommand.GL15_GET_BUFFER_SUB_DATA_I, 20);
        command.putInt(target);
        command.putLong(offset);
        command.putInt(data.remaining());
        // Position is saved because put advances data; restoring it leaves the ints readable from
        // where the caller started, e.g. position 2 with 4 remaining fills indices 2 to 5 and
        // position stays 2. put throws BufferOverflowException if the reply holds more ints than
        // data has room for.
        final int position = data.position();
        data.put((IntBuffer)GLState.awaitResult(GLState.submit(writer)));
        data.position(position);
    }

    public static void bufferDataBytes(final int target, final ByteBuffer data, final int usage)
    {
        final RenderState context = GLState.current();
        if (!validateUsage(context, target, usage)) {
            return;
        }
        final BufferWriter writer = context.programId;
        // Payload is a 12-byte header of target, usage and byte count followed by the bytes, so
        // 100 bytes of data ask for 112.
        final ByteBuffer command = GLState.beginCommand(writer, GLCommand.GL15_BUFFER_DATA_B, 12 + data.remaining());
        command.putInt(target);
        command.putInt(usage);
        command.putInt(data.remaining());
        // command.put(data) advances data's position; restoring it leaves the caller's buffer as
        // it was and reusable for another call.
        final int position = data.position();
        command.put(data);
        data.position(position);
        BufferWriter.endBlock(writer);
    }

    public static void bufferSubData(final int target, final long offset, final ByteBuffer data)
    {
        final RenderState context = GLState.current();
        if (context.lightMode != -1)
        {
            GLState.setError(context, 1282, "glBufferSubData within glBegin..glEnd", new Object[0]);
            return;
        }
        if (offset < 0L)
        {
            GLState.setError(context, 1281, "negative offset for glBufferSubData: %d", offset);
            return;
        }
        if (!validateTarget(context, target, "glBufferSubData")) {
            return;
        }
        final BufferWriter writer = context.programId;
        // The header is 16 bytes here because the offset is a long: target 4, offset 8, count 4,
        // then the bytes.
        final ByteBuffer command = GLState.beginCommand(writer, GLCommand.GL15_BUFFER_SUB_DATA, 16 + data.remaining());
        command.putInt(target);
        command.putLong(offset);
        command.putInt(data.remaining());
        final int position = data.position();
        command.put(data);
        data.position(position);
        BufferWriter.endBlock(writer);
    }

    public static void bufferDataFloats(final int target, final FloatBuffer data, final int usage)
    {
        final RenderState context = GLState.current();
        if (!validateUsage(context, target, usage)) {
            return;
        }
        // Floats go out under the same byte-data command as bufferDataBytes, so the length sent is
        // in bytes: 10 floats give 40 bytes and a 52-byte request.
        int remaining = data.remaining();
        final BufferWriter writer = context.programId;
        final ByteBuffer command = GLState.beginCommand(writer, GLCommand.GL15_BUFFER_DATA_B, 12 + (remaining << 2));
        command.putInt(target);
        command.putInt(usage);
        command.putInt(remaining << 2);
        final int position = data.position();
        // Each float is read with get(), which advances data, and written in the command buffer's
        // byte order; the saved position is put back afterwards.
        while (remaining-- > 0) {
            command.putFloat(data.get());
        }
        data.position(position);
        BufferWriter.endBlock(writer);
    }

    public static void deleteBuffers(final int buffer)
    {
        final RenderState context = GLState.current();
        if (context.lightMode != -1)
        {
            GLState.setError(context, 1282, "glDeleteBuffers within glBegin..glEnd", new Object[0]);
            return;
        }
        if (buffer < 0)
        {
            GLState.setError(context, 1281, "invalid buffer for glDeleteBuffers: %d", buffer);
            return;
        }
        // Name 0, or a name not in vboNames, is only logged: no error is set and no delete command
        // is sent. For a known name removeInt drops it from the set at this point.
        if (buffer == 0 || !BytecodeUtil.removeInt(context.vboNames, buffer))
        {
            BytecodeUtil.log(LogCategories.gl, "Requested to delete unknown VBO: %d", new Object[]{buffer});
            return;
        }
        // Every binding in the state that still holds the deleted name is reset to 0, so later
        // validateTarget calls see that target as unbound.
        if (context.arrayBuffer == buffer) {
            context.arrayBuffer = 0;
        }
        if (context.vertexArrayBuffer == buffer) {
            context.vertexArrayBuffer = 0;
        }
        if (context.uniformBuffer == buffer) {
            context.uniformBuffer = 0;
        }
        if (context.copyReadBuffer == buffer) {
            context.copyReadBuffer = 0;
        }
        if (context.elementArrayBuffer == buffer) {
            context.elementArrayBuffer = 0;
        }
        if (context.pixelUnpackBuffer == buffer) {
            context.pixelUnpackBuffer = 0;
        }
        if (context.pixelPackBuffer == buffer) {
            context.pixelPackBuffer = 0;
        }
        final BufferWriter writer = context.programId;
        GLState.writeIntCommand(writer, GLCommand.GL15_DELETE_BUFFERS, buffer);
    }

    private static boolean validateTarget(final RenderState context, final int target, final String caller)
    {
        // Maps one of four accepted target codes to the state's current binding for it; any other
        // code records 1280 with the target value.
        int bufferName = 0;
        switch (target)
        {
            case 34963:
            {
                bufferName = context.elementArrayBuffer;
                break;
            }
            case 34962:
            {
                bufferName = context.arrayBuffer;
                break;
            }
            case 35052:
            {
                bufferName = context.pixelPackBuffer;
                break;
            }
            case 35051:
            {
                bufferName = context.pixelUnpackBuffer;
                break;
            }
            default:
            {
                GLState.setError(context, 1280, "invalid target for glBuffer*Data: %d", target);
                return false;
            }
        }
        // A known target whose binding is 0 records 1282 with the caller's name, so the message
        // shows which call hit the unbound target.
        if (bufferName == 0)
        {
            GLState.setError(context, 1282, "unbound target for %s", caller);
            return false;
        }
        return true;
    }

    public static void genBuffers(final IntBuffer buffers)
    {
        final RenderState context = GLState.current();
        if (context.lightMode != -1)
        {
            GLState.setError(context, 1282, "glGenBuffers within glBegin..glEnd", new Object[0]);
            return;
        }
        final BufferWriter writer = context.programId;
        // Asks for as many names as buffers has remaining.
        GLState.beginCommand(writer, GLCommand.GL15_GEN_BUFFERS_ARRAY, 8).putInt(buffers.remaining());
        final int position = buffers.position();
        buffers.put((IntBuffer)GLState.awaitResult(GLState.submit(writer)));
        // Position is restored before the loop, so the loop reads the newly written names from the
        // caller's start position up to limit and records each in vboNames, where bindBuffer and
        // deleteBuffers look them up.
        buffers.position(position);
        for (int i = buffers.position(), limit = buffers.limit(); i < limit; ++i) {
            BytecodeUtil.addInt(context.vboNames, buffers.get(i));
        }
    }

    public static int genBuffer()
    {
        final RenderState context = GLState.current();
        if (context.lightMode != -1)
        {
            GLState.setError(context, 1282, "glGenBuffers within glBegin..glEnd", new Object[0]);
            // Returning 0 on error gives the value that deleteBuffers ignores and that bindBuffer
            // does not register.
            return 0;
        }
        final BufferWriter writer = context.programId;
        GLState.beginCommand(writer, GLCommand.GL15_GEN_BUFFERS, 4);
        final int bufferId = (int)GLState.awaitResult(GLState.submit(writer));
        BytecodeUtil.addInt(context.vboNames, bufferId);
        return bufferId;
    }

    public static void allocateBufferData(final int target, final long size, final int usage)
    {
        final RenderState context = GLState.current();
        if (!validateUsage(context, target, usage)) {
            return;
        }
        final BufferWriter writer = context.programId;
        // Allocates storage without sending data: a 16-byte payload of target (4), size as a long
        // (8) and usage (4), under GL15_BUFFER_DATA instead of the data-carrying
        // GL15_BUFFER_DATA_B.
        final ByteBuffer command = GLState.beginCommand(writer, GLCommand.GL15_BUFFER_DATA, 16);
        command.putInt(target);
        command.putLong(size);
        command.putInt(usage);
        BufferWriter.endBlock(writer);
    }

    private static boolean validateUsage(final RenderState context, final int target, final int usage)
    {
        // Checks run in the order lightMode, usage, then target, so only the first failing one
        // records an error.
        if (context.lightMode != -1)
        {
            GLState.setError(context, 1282, "glBufferData within glBegin..glEnd", new Object[0]);
            return false;
        }
        switch (usage)
        {
            // Nine usage codes are accepted; any other code records 1280 before the target is
            // looked at.
            case 35040:
            case 35041:
            case 35042:
            case 35044:
            case 35045:
            case 35046:
            case 35048:
            case 35049:
            case 35050: {
                return validateTarget(context, target, "glBufferData");
            }
            default: {
                GLState.setError(context, 1280, "invalid usage for glBufferData: %d", usage);
                return false;
            }
        }
    }

    public static void bindBuffer(final int target, final int buffer)
    {
        final RenderState context = GLState.current();
        if (context.lightMode != -1)
        {
            GLState.setError(context, 1282, "glBindBuffer within glBegin..glEnd", new Object[0]);
            return;
        }
        switch (target)
        {
            case 34963:
            {
                // An element-array bind is recorded locally only while vertexArray is 0, but the
                // bind command below is still sent either way.
                if (context.vertexArray == 0) {
                    context.elementArrayBuffer = buffer;
                }
                break;
            }
            case 34962:
            {
                context.arrayBuffer = buffer;
                break;
            }
            case 35052:
            {
                context.pixelPackBuffer = buffer;
                break;
            }
            case 35051:
            {
                context.pixelUnpackBuffer = buffer;
                break;
            }
            default:
            {
                GLState.setError(context, 1280, "invalid target for glBindBuffer: %d", target);
                return;
            }
        }
        // A true result from addInt is treated as the name having been absent, so a nonzero name
        // that did not come from genBuffer(s) is logged as unknown.
        if (buffer != 0 && BytecodeUtil.addInt(context.vboNames, buffer)) {
            BytecodeUtil.log(LogCategories.gl, "Binding unknown VBO: %d (disallowed in core profile)", new Object[]{buffer});
        }
        // The command goes out after the local binding is updated, and only for accepted targets,
        // because an invalid target returned above.
        GLState.writeIntPairCommand(context.programId, GLCommand.GL15_BIND_BUFFER, target, buffer);
    }
}
