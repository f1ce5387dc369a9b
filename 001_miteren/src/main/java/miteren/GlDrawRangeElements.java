/*
 * Checks a glDrawRangeElements call against the current RenderState and, if it is accepted,
 * encodes it as a command in the state's BufferWriter rather than drawing at once. The checks run
 * in a fixed order: no open begin/end block, mode within 0..9, an accepted index type, end not
 * below start, and count and offset not negative. The first failing check records an error code
 * and message on the state and returns.
 */
package miteren;

import java.nio.ByteBuffer;

public class GlDrawRangeElements {
    public static void glDrawRangeElements(int mode, int start, int end, int count, int type, long indicesOffset) {
        RenderState state = GLState.current();
        // Any lightMode other than -1 is treated as an open glBegin..glEnd block, and the call is
        // refused.
        if (state.lightMode != -1) {
            GLState.setError(state, 1282, "glDrawRangeElements within glBegin..glEnd");
            return;
        }
        if (mode < 0 || mode > 9) {
            GLState.setError(state, 1280, "invalid mode for glDrawRangeElements: %d", mode);
            return;
        }
        // Only these three type codes are accepted; any other type skips this block and reaches
        // the error at the end.
        if (type == 5121 || type == 5123 || type == 5125) {
            if (end < start) {
                GLState.setError(state, 1281, "end < start for glDrawRangeElements: %d - %d", start, end);
                return;
            }
            if (count < 0) {
                GLState.setError(state, 1281, "invalid indices_count for glDrawRangeElements: %d", count);
                return;
            }
            if (indicesOffset < 0L) {
                GLState.setError(state, 1281, "invalid indices_buffer_offset for glDrawRangeElements: %d", indicesOffset);
                return;
            }
            // A count of zero passes every check but writes no command.
            if (count > 0) {
                GLState.prepareDraw(state, false);
                // With no vertex array object bound, each enabled client array whose buffer field
                // is 0 (including the texture coordinate array of every unit up to the highest
                // index) throws UnsupportedOperationException instead of recording an error.
                if (state.vertexArray == 0) {
                    if ((state.vertexArrayBuffer == 0 && BytecodeUtil.containsInt(state.enabledCaps, 32884)) || (state.colorArrayBuffer == 0 && BytecodeUtil.containsInt(state.enabledCaps, 32886)) || (state.normalArrayBuffer == 0 && BytecodeUtil.containsInt(state.enabledCaps, 32885))) {
                        throw new UnsupportedOperationException("glDrawRangeElements from client memory is not implemented");
                    }
                    int lastUnit = GLState.maxTextureUnitIndex(state);
                    int unit;
                    for (unit = 0; unit <= lastUnit; ++unit) {
                        GlState unitState = GLState.textureUnitAt(state, unit);
                        if (unitState != null && unitState.coordArrayBuffer == 0 && BytecodeUtil.containsInt(unitState.enabledCaps, 32888)) {
                            throw new UnsupportedOperationException("glDrawRangeElements from client memory is not implemented");
                        }
                    }
                }
                BufferWriter writer = state.programId;
                // The payload is 28 bytes: five ints (5 × 4 = 20) plus the long offset (8),
                // written in the order below.
                ByteBuffer pbuf = GLState.beginCommand(writer, GLCommand.GL12_DRAW_RANGE_ELEMENTS, 28);
                pbuf.putInt(mode);
                pbuf.putInt(start);
                pbuf.putInt(end);
                pbuf.putInt(count);
                pbuf.putInt(type);
                pbuf.putLong(indicesOffset);
                BufferWriter.endBlock(writer);
            }
            return;
        }
        GLState.setError(state, 1280, "invalid type for glDrawRangeElements: %d", type);
    }
}
