/*
 * Implements fixed-function drawing calls by checking each call against the current RenderState,
 * updating a local copy of the state, and writing the call as a command into the state's
 * BufferWriter (programId). A typical setter first gets GLState.current(), then rejects bad
 * arguments or a call made inside an open glBegin block via GLState.setError, then updates
 * RenderState, texture-unit GlState or c_2039 fields, and finally writes a command via
 * writeIntCommand or the beginCommand/endBlock pair. Query methods submit their command and block
 * in awaitResult for the answer. Client-memory vertex arrays are only recorded by the pointer
 * setters; drawArrays later gathers their byte ranges into the static ClientArray list, copies
 * them into the command and clears the list. Matrix calls change the local matrix and write
 * commands only while a display list is compiling, and several setters skip unchanged values
 * except during compilation.
 */
package miteren;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

import org.lwjgl.BufferUtils;

import com.google.common.primitives.Doubles;

import unnamed.c_126;
import unnamed.c_134;
import unnamed.c_2039;
import unnamed.c_2613;
import unnamed.c_34;
import unnamed.c_778;
import unnamed.c_81;

/**
 * Error codes passed to GLState.setError follow one pattern: 1280 for an argument outside its
 * accepted set (mode, type, target, pname, cap), 1281 for a value out of range (size, stride,
 * range, width), 1282 for a call in the wrong phase such as inside glBegin..glEnd, and 1283 and
 * 1284 for matrix stack overflow and underflow.
 */
@ApiExposed
public class GLCommands {

    // bytes per component, indexed by (GL type - GL_BYTE)
    private static final byte[] componentSizes = {
        1, 1, 2, 2, 4, 4, 4, 2, 3, 4, 8,
    };

    /**
     * Checks size, then type, then stride, and reports only the first failure; a false return
     * tells the caller to leave all pointer state untouched. Sizes 2 to 4 and four type codes
     * pass, and stride 0 is allowed because updateArrayRange treats it as tightly packed.
     */
    private static boolean validateVertexPointer(RenderState renderState, int size, int type, int stride) {
        switch (size) {
            case 2: case 3: case 4:
                break;
            default:
                GLState.setError(renderState, 1281, "invalid size for glVertexPointer: %d", new Object[] { size });
                return false;
        }
        
        switch (type) {
            case 0x1402: case 0x1404: case 0x1406: case 0x140A:
                break;
            default:
                GLState.setError(renderState, 1280, "invalid type for glVertexPointer: %d", new Object[] { type });
                return false;
        }

        if (stride < 0) {
            GLState.setError(renderState, 1281, "invalid stride for glVertexPointer: %d", new Object[] { stride });
            return false;
        }

        return true;
    }
    
    /**
     * Same shape as validateVertexPointer, but color arrays need 3 or 4 components and accept
     * eight type codes, including 0x1400, 0x1401, 0x1403 and 0x1405, which the vertex check
     * refuses.
     */
    private static boolean validateColorPointer(RenderState renderState, int size, int type, int stride) {
        switch (size) {
            case 3: case 4:
                break;
            default:
                GLState.setError(renderState, 1281, "invalid size for glColorPointer: %d", new Object[] { size });
                return false;
        }
        
        switch (type) {
            case 0x1400: case 0x1401: case 0x1402: case 0x1403: case 0x1404:
            case 0x1405: case 0x1406: case 0x140A:
                break;
            default:
                GLState.setError(renderState, 1280, "invalid type for glColorPointer: %d", new Object[] { type });
                return false;
        }

        if (stride < 0) {
            GLState.setError(renderState, 1281, "invalid stride for glColorPointer: %d", new Object[] { stride });
            return false;
        }

        return true;
    }

    /**
     * Takes no size argument because writeArrayPointers and drawArrays fix the normal size at 3;
     * only the type and a non-negative stride are checked.
     */
    private static boolean validateNormalPointer(RenderState renderState, int type, int stride) {
        switch (type) {
            case 0x1400: case 0x1402: case 0x1404: case 0x1406: case 0x140A:
                break;
            default:
                GLState.setError(renderState, 1280, "invalid type for glNormalPointer: %d", new Object[] { type });
                return false;
        }
        
        if (stride < 0) {
            GLState.setError(renderState, 1281, "invalid stride for glNormalPointer: %d", new Object[] { stride });
            return false;
        }

        return true;
    }

    /**
     * Texture coordinates may have 1 to 4 components, a wider range than vertices; 0 and negative
     * sizes fail the first test with 1281.
     */
    private static boolean validateTexCoordPointer(RenderState renderState, int size, int type, int stride) {
        if (size <= 0 || size > 4) { 
            GLState.setError(renderState, 1281, "invalid size for glTexCoordPointer: %d", new Object[] { size });
            return false;
        }
        
        switch (type) {
            case 0x1402: case 0x1404: case 0x1406: case 0x140A:
                break;
            default:
                GLState.setError(renderState, 1280, "invalid type for glTexCoordPointer: %d", new Object[] { type });
                return false;
        }

        if (stride < 0) {
            GLState.setError(renderState, 1281, "invalid stride for glTexCoordPointer: %d", new Object[] { stride });
            return false;
        }

        return true;
    }
    
    /**
     * Returns true only when the cap is a client-state cap, no glBegin block is open and the
     * enabled set actually changed. As a result, enableClientState and disableClientState emit a
     * command only on a real transition: enabling the same array twice writes one command. Unlike
     * setCapability, there is no override while a display list is compiling.
     */
    private static boolean setClientStateEnabled(RenderState renderState, int cap, boolean enabled) {
        if (!isClientStateCap(cap)) {
            GLState.setError(renderState, 1280, "invalid cap for gl%sClientState: %d", new Object[] {enabled ? "Enable" : "Disable", cap });
            return false;
        }
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "gl%sClientState within glBegin..glEnd", new Object[] { enabled ? "Enable" : "Disable" });
            return false;
        }
        
        // the texture coordinate array is tracked per client active texture unit
        IntHashSet caps = cap != 0x8078 ?
                renderState.enabledCaps : GLState.clientActiveTextureUnit(renderState).enabledCaps;
        
        // addInt and removeInt report whether the set changed, and that result, not the requested
        // value, decides the return value.
        if (enabled && BytecodeUtil.addInt(caps, cap) || !enabled && BytecodeUtil.removeInt(caps, cap)) {
            return true;
        }
        return false;
    }

    /**
     * Runs three stages in order: phase check, target, then pname with a pname-specific check of
     * param. Targets and pnames that are recognised but unhandled print a message and return false
     * without setting an error, so the call is dropped without any trace in getError.
     */
    private static boolean validateTexParameter(RenderState renderState, int target, int pname, int param) {
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glTexParameter within glBegin..glEnd", new Object[0]);
            return false;
        }
        
        switch (target) {
            case 3552: case 3553: case 32879: case 34067:
                break;
            case 34037: case 35864: case 35866: case 36873: case 37120:
            case 37122:
                // enumNames only feeds the printed message; nothing is recorded in RenderState for
                // these targets.
                System.out.printf("unhandled GL11.glTexParameter target: %x (%s)%n",
                        new Object[] { target, Arrays.toString(GLState.enumNames(target)) });
                return false;
            default:
                GLState.setError(renderState, 1280, "invalid target for glTexParameter: %d", new Object[] { target });
                return false;
        }
        
        // For the first three pname groups, param must belong to a fixed set. The group
        // 33082..34049 accepts any param unchecked, and the printed group is refused whatever its
        // param.
        switch (pname) {
            case 10240:
                switch (param) {
                    case 9728: case 9729:
                        break;
                    default:
                        GLState.setError(renderState, 1280, "invalid param for glTexParameter: %d", new Object[] { param });
                        return false;
                }
                break;
            case 10241:
                switch (param) {
                    case 9728: case 9729: case 9984: case 9985:
                    case 9986: case 9987:
                        break;
                    default:
                        GLState.setError(renderState, 1280, "invalid param for glTexParameter: %d", new Object[] { param });
                        return false;
                }
                break;
            case 10242: case 10243: case 32882:
                switch (param) {
                    case 10496: case 10497: case 33069: case 33071:
                    case 33648: case 34627:
                        break;
                    default:
                        GLState.setError(renderState, 1280, "invalid param for glTexParameter: %d", new Object[] { param });
                        return false;
                }
                break;
            case 32870: case 33169: case 34891: case 34892: case 34893:
            case 36418: case 36419: case 36420: case 36421: case 37098:
                System.out.printf("unhandled GL11.glTexParameter pname: %x (%s)%n",
                        new Object[] { pname, Arrays.toString(GLState.enumNames(pname)) });
                return false;
            case 33082: case 33083: case 33084: case 33085: case 34049:
                break;
            default:
                GLState.setError(renderState, 1280, "invalid pname for glTexParameter: %d", new Object[] { pname });
                return false;
        }

        return true;
    }

    /**
     * vectorVariant is true for texEnv with a FloatBuffer and false for texEnvf and texEnvi. It
     * decides which pnames are legal and whether target 0x8861 is allowed. param arrives as a
     * double, so float and int callers share the exact comparisons below.
     */
    private static boolean validateTexEnv(RenderState renderState, int target, int pname, double param, boolean vectorVariant) {
        // Target 0x8861 passes only when vectorVariant is false. For example, texEnv with a
        // FloatBuffer and target 0x8861 fails here with 1281 before any pname check.
        if (target != 0x2300 && target != 0x8500 && (vectorVariant || target != 0x8861)) {
            GLState.setError(renderState, 1281, "invalid target for glTexEnv: %d", new Object[] { target });
            return false;
        }

        // The target test comes before the phase test, so a bad target inside a glBegin block
        // reports 1281 rather than 1282.
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glTexEnv within glBegin..glEnd", new Object[0]);
            return false;
        }

        // invalidPname is assigned on every path of the switch. validParam starts true, so pnames
        // without a value list accept any param at this stage.
        boolean invalidPname;
        boolean validParam = true;

        switch (pname) {
            case 0x0D1C: case 0x8573: case 0x8580: case 0x8581: case 0x8582:
            case 0x8588: case 0x8589: case 0x858A: case 0x8590: case 0x8591:
            case 0x8592: case 0x8598: case 0x8599: case 0x859A:
                // These pnames are scalar-only, so the FloatBuffer form rejects them.
                invalidPname = vectorVariant;
                break;
            case 0x2200:
                invalidPname = false;
                validParam = (
                        param == 0x0104 || param == 0x2100 || param == 0x2101 ||
                        param == 0x0BE2 || param == 0x1E01 || param == 0x8570);
                break;
            // The reverse case: only the FloatBuffer form may set 0x2201, and texEnvf or texEnvi
            // with it fails with 1280.
            case 0x2201:
                invalidPname = !vectorVariant;
                break;
            case 0x8501:
                invalidPname = false;
                break;
            case 0x8571:
                invalidPname = vectorVariant;
                validParam = (
                        param == 0x1E01 || param == 0x2100 ||
                        param == 0x0104 || param == 0x8574 || param == 0x8575 ||
                        param == 0x84E7 || param == 0x86AE || param == 0x86AF);
                break;
            case 0x8572:
                invalidPname = vectorVariant;
                validParam = (
                        param == 0x1E01 || param == 0x2100 ||
                        param == 0x0104 || param == 0x8574 || param == 0x8575 ||
                        param == 0x84E7);
                break;
            case 0x8862:
                invalidPname = vectorVariant;
                // Exact comparison: 0.5 fails, and only 0.0 and 1.0 pass.
                validParam = param == 1.0 || param == 0.0;
                break;
            default:
                invalidPname = true;
                break;
        }

        if (invalidPname) {
            GLState.setError(renderState, 1280, "invalid pname for glTexEnv: %d", new Object[] { pname });
            return false;
        }

        if (!validParam) {
            // (int)param truncates for the message only; for example, 2.5 is shown as 2.
            GLState.setError(renderState, 1280, "invalid param for glTexEnv pname %d: %d", new Object[] { pname, (int)param });
            return false;
        }

        // Checked after the generic tests. For example, pname 0x8573 or 0x0D1C with param 3.0
        // passes the switch but fails here with 1281, while 2.0 passes.
        if ((pname == 0x8573 || pname == 0x0D1C) && param != 1.0 && param != 2.0 && param != 4.0) {
            GLState.setError(renderState, 1281, "invalid param for glTexEnv pname %d: %f", new Object[] { pname, param });
            return false;
        }

        return true;
    }

    /**
     * Returns true only for targets 0x0DE1 and 0x8064. Every other target either sets an error or
     * is reported as unhandled and returns false, so texImage2D emits nothing for it. Size, level,
     * border and phase are checked first, each failing fast with its own error.
     */
    private static boolean validateTexImage2D(RenderState renderState, int target, int level, int width, int height, int border) {
        if (width < 0 || height < 0) {
            GLState.setError(renderState, 1281, "negative glTexImage2D width/height", new Object[0]);
            return false;
        }

        if (level < 0) {
            GLState.setError(renderState, 1281, "negative glTexImage2D level", new Object[0]);
            return false;
        }
        
        if (border != 0 && border != 1) {
            GLState.setError(renderState, 1281, "invalid glTexImage2D border", new Object[0]);
            return false;
        }
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glTexImage2D within glBegin..glEnd", new Object[0]);
            return false;
        }
        
        switch (target) {
            case 0x0DE1: case 0x8064:
                return true;
            case 0x84F5: case 0x84F7: case 0x851B: case 0x8C18: case 0x8C19:
                break;
            case 0x8515: case 0x8516: case 0x8517: case 0x8518: case 0x8519:
            case 0x851A:
                // The six cube-face targets must be square, e.g. 64x32 sets 1280. A square face
                // still falls through to the unhandled message below and returns false.
                if (width != height) {
                    GLState.setError(renderState, 1280, "non-square 2d cube map texture for glTexImage2D", new Object[0]);
                    return false;
                }
                break;
            default:
                GLState.setError(renderState, 1280, "invalid target for glTexImage2D: %d", new Object[] { target });
                return false;
        }
        
        System.out.printf("unhandled GL11.glTexImage2D target: %x (%s)%n",
                new Object[] { target, Arrays.toString(GLState.enumNames(target)) });
        return false;
    }
    
    /**
     * Grows the shared ClientArray range for one enabled client array, so drawArrays copies just
     * the bytes the draw will read. low is the first byte of element first; high is the end of
     * element first + count - 1, rounded up to the buffer's element width. For example, a
     * ByteBuffer with position 0, size 3, type index 6 (4 bytes), stride 0 (which becomes 12),
     * first 2 and count 3 gives low 24 and high 24 + 12 + 24 = 60.
     */
    private static void updateArrayRange(Buffer array, int position, int size, int type, int stride, int first, int count) {
        // Drawing with an enabled client array that never received a pointer throws here.
        if (array == null) {
            throw new IllegalStateException();
        }
        ClientArray clientArray = ClientArray.find(array);
        // l2size is log2 of the buffer's element width, 0 for bytes and 2 for ints and floats, as
        // reported by BufferUtils. low and high are kept as multiples of that width.
        int l2size = BufferUtils.getElementSizeExponent(array);
        int dataSize = size * componentSizes[type];
        // A stride of 0 means tightly packed elements.
        stride = stride == 0 ? dataSize : stride;
        int low = position + stride * first;
        assert low >>> l2size << l2size == low;
        // Adding (1 << l2size) - 1 before the shifts rounds up: with l2size 2, an end of 30
        // becomes 32.
        int high = (low + dataSize + stride * (count - 1) + (1 << l2size) - 1) >>> l2size << l2size;
        assert high >>> l2size << l2size == high;
        // The limit is scaled to bytes the same way, so a range reaching past the limit throws
        // before anything is recorded in ClientArray.
        if (high > array.limit() << l2size) {
            throw new IndexOutOfBoundsException();
        }
        // ClientArray.find looks the buffer up, so several attributes sharing one buffer merge
        // into one range spanning all of them. A buffer not seen since the last clear gets a new
        // entry.
        if (clientArray == null) {
            ClientArray.add(array, low, high);
        } else {
            if (clientArray.start > low) {
                clientArray.start = low;
            }
            if (clientArray.end < high) {
                clientArray.end = high;
            }
        }
    }
    
    // writes offset, size, type and stride of every array set in arrayBits
    private static void writeArrayPointers(RenderState renderState, int arrayBits, int expectedSize, ByteBuffer dataBuffer) {
        // The start position serves only the final assertion. Each record is 4 + 1 + 1 + 4 = 10
        // bytes, which matches the bitCount * 10 that drawArrays reserves.
        int start = dataBuffer.position();
        int arrayCount = ClientArray.count;
        // The body runs before the test, so at least one bit must be set. Bits are consumed lowest
        // first, so records come out as vertex, color, normal, then texture units by index.
        do {
            int index = Integer.numberOfTrailingZeros(arrayBits);
            // Clears the bit just handled: arrayBits 0b1011 yields indexes 0, 1 and 3 in that
            // order, then ends at 0.
            arrayBits ^= 1 << index;
            int offset;
            byte size;
            byte type;
            int stride;
            Buffer buffer;
            // Bits 0, 1 and 2 map to the vertex, color and normal pointers, and bit n from 3
            // upward maps to texture unit n - 3; drawArrays builds arrayBits with the same layout.
            if (index == 0) {
                offset = renderState.vertexPosition;
                size = renderState.vertexSize;
                type = renderState.vertexType;
                stride = renderState.vertexStride;
                buffer = renderState.vertexBuffer;
            } else if (index == 1) {
                offset = renderState.colorPosition;
                size = renderState.colorSize;
                type = renderState.colorType;
                stride = renderState.colorStride;
                buffer = renderState.colorBuffer;
            } else if (index == 2) {
                offset = renderState.normalPosition;
                // The normal size is fixed at 3, matching validateNormalPointer, which takes no
                // size argument.
                size = 3;
                type = renderState.normalType;
                stride = renderState.normalStride;
                buffer = renderState.normalBuffer;
            } else {
                GlState textureState = GLState.textureUnitAt(renderState, index - 3);
                offset = textureState.coordPosition;
                size = textureState.coordSize;
                type = textureState.coordType;
                stride = textureState.coordStride;
                buffer = textureState.coordBuffer;
            }
            assert buffer != null;
            ClientArray clientArray = null;
            // Turns offset into the position of this array's data inside the concatenated copy
            // written by writeClientArrays. The lengths of all earlier ClientArray ranges are
            // added until the entry holding this buffer is found. For example, an earlier range of
            // length 48 and this entry [16, 64) with pointer position 20 give 20 + 48 - 16 = 52.
            for (int i = 0; i < arrayCount; i++) {
                ClientArray candidate = ClientArray.get(i);
                if (candidate.buffer == buffer) {
                    clientArray = candidate;
                    break;
                }
                offset += candidate.end - candidate.start;
            }
            
            // A buffer that is absent from the ClientArray list cannot be located in the copied
            // data, so the draw is aborted.
            if (clientArray == null) {
                throw new IllegalStateException();
            }
            
            offset -= clientArray.start;
            // A pointer below its range start cannot be expressed as an offset into the copy, so
            // it is rejected instead of being written as a negative value.
            if (offset < 0) {
                throw new UnsupportedOperationException();
            }
            
            assert offset < clientArray.end;
            
            // Record layout: int offset, byte size, byte type index (relative to 5120), int
            // stride.
            dataBuffer.putInt(offset);
            dataBuffer.put(size);
            dataBuffer.put(type);
            dataBuffer.putInt(stride);
        } while (arrayBits != 0);
        assert dataBuffer.position() - start == expectedSize;
    }
    
    /**
     * Writes the total byte length, then each ClientArray range in list order. writeArrayPointers
     * relies on that order when it sums the earlier lengths. dataSize must equal the sum of end -
     * start over all entries, as drawArrays computes it.
     */
    private static void writeClientArrays(int dataSize, ByteBuffer dataBuffer) {
        dataBuffer.putInt(dataSize);
        int start = dataBuffer.position();
        for (int i = 0; i < ClientArray.count; i++) {
            ClientArray clientArray = ClientArray.get(i);
            Buffer buffer = clientArray.buffer;
            if (buffer instanceof ByteBuffer) {
                ByteBuffer byteBuffer = (ByteBuffer)buffer;
                int prevPosition = byteBuffer.position();
                int prevLimit = byteBuffer.limit();
                // The limit is set before the position so that moving the position to start is
                // never blocked by a smaller old limit. Both are restored afterwards, so the
                // caller's view of the buffer is unchanged.
                byteBuffer.limit(clientArray.end);
                byteBuffer.position(clientArray.start);
                dataBuffer.put(byteBuffer);
                byteBuffer.position(prevPosition);
                byteBuffer.limit(prevLimit);
            } else if (buffer instanceof IntBuffer) {
                IntBuffer intBuffer = (IntBuffer)buffer;
                int prevLimit = intBuffer.limit();
                // Ranges are in bytes, so >>> 2 turns them into int indexes. The limit is raised
                // to capacity for the copy because absolute get throws at or beyond the limit.
                intBuffer.limit(intBuffer.capacity());
                for (int j = clientArray.start >>> 2, limit = clientArray.end >>> 2; j < limit; j++) {
                    dataBuffer.putInt(intBuffer.get(j));
                }
                intBuffer.limit(prevLimit);
            } else if (buffer instanceof FloatBuffer) {
                FloatBuffer floatBuffer = (FloatBuffer)buffer;
                int prevLimit = floatBuffer.limit();
                floatBuffer.limit(floatBuffer.capacity());
                // Same byte-to-index conversion for floats: the range [8, 20) copies indexes 2, 3
                // and 4.
                for (int j = clientArray.start >>> 2, limit = clientArray.end >>> 2; j < limit; j++) {
                    dataBuffer.putFloat(floatBuffer.get(j));
                }
                floatBuffer.limit(prevLimit);
            } else {
                // Only byte, int and float buffers can be copied; any other Buffer kind throws
                // mid-command.
                throw new UnsupportedOperationException();
            }
        }
        assert dataBuffer.position() - start == dataSize;
    }

    // TRUE for per texture unit caps, FALSE for the other caps, null if unsupported
    private static Boolean queryCapability(RenderState renderState, int cap, String function) {
        // Caps that are recognised but unhandled print a message and return null without a GL
        // error. An unknown cap sets 1280 and also returns null, so callers treat null as "do
        // nothing". The block 16384..16639 is accepted as a non-texture cap, while 12288..12351 is
        // only reported.
        switch (cap) {
            case 2832: case 2852: case 2881: case 2882: case 2960:
            case 3024: case 3057: case 3456: case 3472: case 3473:
            case 3474: case 3475: case 3476: case 3477: case 3478:
            case 3479: case 3480: case 3504: case 3505: case 3506:
            case 3507: case 3508: case 3509: case 3510: case 3511:
            case 3512: case 10753: case 10754: case 32926: case 32927:
            case 32928: case 33346: case 33880: case 34370: case 34371:
            case 34383: case 34895: case 34913: case 35894: case 35977:
            case 36281: case 36433: case 36765: case 36766: case 37600:
                System.out.printf("unhandled GL11.%s cap: %x (%s)%n",
                        new Object[] { function, cap, Arrays.toString(GLState.enumNames(cap)) });
                return null;
            case 2848: case 2884: case 2896: case 2903: case 2912:
            case 2929: case 2977: case 3008: case 3042: case 3058:
            case 3089: case 32823: case 32826: case 32925:
                return Boolean.FALSE;
            case 3168: case 3169: case 3170: case 3171: case 3552:
            case 3553: case 32879: case 34067:
                return Boolean.TRUE;
            case 32784: case 32785: case 32786: case 32804: case 32814:
            case 32976: case 32977: case 32978:
                // This group throws instead of returning null, so these caps abort enable, disable
                // and isEnabled.
                throw new UnsupportedOperationException("ARB_imaging is not supported");
            default:
                if (cap >= 12288 && cap < 12352) {
                    System.out.printf("unhandled GL11.%s cap: %x (%s)%n",
                            new Object[] { function, cap, Arrays.toString(GLState.enumNames(cap)) });
                    return null;
                }
                if (cap >= 16384 && cap < 16640) {
                    return Boolean.FALSE;
                }
                GLState.setError(renderState, 1280, "invalid cap for %s: %d", new Object[] { function, cap });
                return null;
        }
    }

    /**
     * Shared body of enable and disable. It checks the phase, classifies the cap with
     * queryCapability, records the change in listChanges when one is tracked, updates the matching
     * enabled set, writes the command, then mirrors the value into c_2039. The command is skipped
     * when the set did not change, unless a display list is compiling, in which case the list
     * still receives it.
     */
    private static void setCapability(int cap, boolean enabled) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "%s within glBegin..glEnd", new Object[] { enabled ? "glEnable" : "glDisable" });
            return;
        }
        
        Boolean textureCap = queryCapability(renderState, cap, enabled ? "glEnable" : "glDisable");
        if (textureCap == null) {
            return;
        }
        
        IntHashSet caps;
        // FALSE caps live in the RenderState set. TRUE caps belong to the active texture unit and
        // are flagged in listChanges under that unit's index.
        if (!textureCap.booleanValue()) {
            if (renderState.listChanges != null) {
                GLState.markCapChanged(renderState.listChanges, cap);
            }
            caps = renderState.enabledCaps;
        } else {
            if (renderState.listChanges != null) {
                GLState.markTextureCapChanged(GLState.textureFlags(renderState.listChanges, GLState.activeTextureIndex(renderState)), cap);
            }
            caps = GLState.activeTextureUnit(renderState).enabledCaps;
        }
        
        if (enabled) {
            // With compilingList nonzero, the command is written even if the cap was already
            // enabled, so the list contains the enable.
            if (!BytecodeUtil.addInt(caps, cap) && renderState.compilingList == 0) {
                return;
            }
            GLState.writeIntCommand(renderState.programId, GLCommand.GL11_ENABLE, cap);
        } else {
            if (!BytecodeUtil.removeInt(caps, cap) && renderState.compilingList == 0) {
                return;
            }
            GLState.writeIntCommand(renderState.programId, GLCommand.GL11_DISABLE, cap);
        }
        
        // Only some caps have a mirror field; the others end after the command.
        switch (cap) {
            case 2884:
                c_2039.f_8556.f_3446.f_2467 = enabled;
                return;
            case 2896:
                c_2039.f_4515.f_2467 = enabled;
                return;
            case 2903:
                c_2039.f_10545.f_3123.f_2467 = enabled;
                return;
            case 2912:
                c_2039.f_2361.f_3823.f_2467 = enabled;
                return;
            case 2929:
                c_2039.f_11577.f_4846.f_2467 = enabled;
                return;
            case 2977:
                c_2039.f_6422.f_2467 = enabled;
                return;
            case 3008:
                c_2039.f_4921.f_2520.f_2467 = enabled;
                return;
            case 3042:
                c_2039.f_11515.f_10460.f_2467 = enabled;
                return;
            case 3058:
                c_2039.f_1939.f_6038.f_2467 = enabled;
                return;
            case 3168:
                c_2039.f_6924.f_4173.f_10914.f_2467 = enabled;
                return;
            case 3169:
                c_2039.f_6924.f_46.f_10914.f_2467 = enabled;
                return;
            case 3170:
                c_2039.f_6924.f_4192.f_10914.f_2467 = enabled;
                return;
            case 3171:
                c_2039.f_6924.f_4081.f_10914.f_2467 = enabled;
                return;
            case 3553: {
                int activeTexture;
                // The mirror array is indexed by unit and written only for units below 8; higher
                // units still get the set update and the command.
                if ((activeTexture = GLState.activeTextureIndex(renderState)) < 8) {
                    c_2039.f_11287[activeTexture].f_7119.f_2467 = enabled;
                    return;
                }
                break;
            }
            case 32823:
                c_2039.f_10397.f_6338.f_2467 = enabled;
                return;
            case 32826:
                c_2039.f_4318.f_2467 = enabled;
                return;
            default:
                // Caps 16384 to 16391 map to mirror slots 0 to 7 by subtracting 16384. The rest of
                // the 16384..16639 block accepted by queryCapability gets no mirror.
                if (cap >= 16384 && cap < 16392) {
                    c_2039.f_8558[cap - 16384].f_2467 = enabled;
                }
                break;
        }
    }

    /**
     * Accepts the eight codes 0x200..0x207, stores func and ref in c_2039.f_4921 and writes an
     * 8-byte payload, int then float. There is no redundancy check, so every valid call produces a
     * command.
     */
    public static void alphaFunc(int func, float ref) {
        RenderState renderState = GLState.current();

        switch (func) {
            case 0x200: case 0x201: case 0x202: case 0x203: case 0x204:
            case 0x205: case 0x206: case 0x207:
                break;
            default:
                GLState.setError(renderState, 1280, "invalid func for glAlphaFunc: %d", new Object[] { func });
                return;
        }

        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glAlphaFunc within glBegin..glEnd", new Object[0]);
            return;
        }
        
        c_34 alphaTest = c_2039.f_4921;
        alphaTest.f_9492 = func;
        alphaTest.f_9567 = ref;
        
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_ALPHA_FUNC, 8);
        dataBuffer.putInt(func);
        dataBuffer.putFloat(ref);
        BufferWriter.endBlock(bufferWriter);
    }

    /**
     * Mode is checked before the phase, so an invalid mode given inside an open block reports 1280
     * rather than 1282.
     */
    public static void begin(int mode) {
        RenderState renderState = GLState.current();
        if (mode < 0 || mode > 9) {
            GLState.setError(renderState, 1280, "invalid mode for glBegin: %d", new Object[] { mode });
            return;
        }

        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glBegin within another glBegin..glEnd block", new Object[0]);
            return;
        }
        
        // prepareDraw runs while lightMode is still -1, before the block is marked open.
        GLState.prepareDraw(renderState, false);

        assert (mode >= 0 && mode <= 127);
        // lightMode holds the active glBegin mode from here until end resets it to -1; the other
        // methods test it against -1 to detect an open block. The assert shows that the byte cast
        // cannot wrap for modes 0 to 9.
        renderState.lightMode = (byte)mode;
        GLState.writeIntCommand(renderState.programId, GLCommand.GL11_BEGIN, mode);
    }

    /**
     * Four targets are accepted, each stored in one field of the active texture unit's GlState.
     * The command is written when the binding changes or a list is compiling. For target 0x0DE1 on
     * units below 8, the new name is also mirrored into c_2039.f_11287.
     */
    public static void bindTexture(int target, int texture) {
        RenderState renderState = GLState.current();
        
        switch (target) {
            case 0x0DE0: case 0x0DE1: case 0x806F: case 0x8513:
                break;
            case 0x84F5: case 0x8C18: case 0x8C1A: case 0x8C2A: case 0x9009:
            case 0x9100: case 0x9102:
                System.out.printf("unhandled GL11.glBindTexture target: %x (%s)%n",
                        new Object[] { target, Arrays.toString(GLState.enumNames(target)) });
                return;
            default:
                GLState.setError(renderState, 1280, "invalid target for glBindTexture: %d", new Object[] { target });
                return;
        }
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glBindTexture within glBegin..glEnd", new Object[0]);
            return;
        }
        
        RenderOptions changes = renderState.listChanges;
        if (changes != null) {
            StateFlags flags = GLState.textureFlags(changes, GLState.activeTextureIndex(renderState));
            // This switch repeats the four targets accepted above, so its default branch cannot be
            // reached.
            switch (target) {
                case 0x0DE0:
                    flags.texture1D = true;
                    break;
                case 0x0DE1:
                    flags.texture2D = true;
                    break;
                case 0x806F:
                    flags.texture3D = true;
                    break;
                case 0x8513:
                    flags.cubeMap = true;
                    break;
                default:
                    throw new IllegalStateException();
            }
        }
        
        GlState glState = GLState.activeTextureUnit(renderState);
        int prevTexture;
        switch (target) {
            case 0x0DE0:
                prevTexture = glState.texture1D;
                glState.texture1D = texture;
                break;
            case 0x0DE1:
                prevTexture = glState.texture2D;
                glState.texture2D = texture;
                break;
            case 0x806F:
                prevTexture = glState.texture3D;
                glState.texture3D = texture;
                break;
            case 0x8513:
                prevTexture = glState.cubeMap;
                glState.cubeMap = texture;
                break;
            default:
                throw new IllegalStateException();
        }
        
        // For example, binding texture 5 twice in a row writes one command outside a list and two
        // while compiling.
        if (texture != prevTexture || renderState.compilingList != 0) {
            if (target == 0x0DE1) {
                int activeTexture = GLState.activeTextureIndex(renderState);
                if (activeTexture < 8) {
                    c_2039.f_11287[activeTexture].f_8461 = texture;
                }
            }
            
            GLState.writeIntPairCommand(renderState.programId, GLCommand.GL11_BIND_TEXTURE, target, texture);
        }
    }

    /**
     * No argument or phase check is made; the factors go straight into c_2039.f_11515 and the
     * command.
     */
    public static void blendFunc(int sfactor, int dfactor) {
        RenderState renderState = GLState.current();

        c_134 blend = c_2039.f_11515;
        blend.f_11162 = sfactor;
        blend.f_7854 = dfactor;
        
        GLState.writeIntPairCommand(renderState.programId, GLCommand.GL11_BLEND_FUNC, sfactor, dfactor);
    }

    /**
     * Ignores unknown ids and ids that genListRange reserved but that were never compiled
     * (ModelData.EMPTY), without an error. Otherwise the call is written to the stream and the
     * list's ModelData is then run locally through executeList against the same RenderState.
     */
    public static void callList(int list) {
        RenderState renderState = GLState.current();

        ModelData modelData = (ModelData)BytecodeUtil.lookup(renderState.displayLists, list);
        if (modelData == null || modelData == ModelData.EMPTY) {
            return;
        }
        
        GLState.prepareDraw(renderState, true);
        
        GLState.writeIntCommand(renderState.programId, GLCommand.GL11_CALL_LIST, list);
        
        GLState.executeList(modelData, renderState);
    }

    /**
     * Any bit outside 0x4700 is an error: 0x4100 passes, and 0x4101 fails on its low bit.
     */
    public static void clear(int mask) {
        RenderState renderState = GLState.current();
        
        if ((mask & ~0x4700) != 0) {
            GLState.setError(renderState, 1281, "invalid mask for glClear: %d", new Object[] { mask });
            return;
        }

        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glClear within glBegin..glEnd", new Object[0]);
            return;
        }
        
        GLState.writeIntCommand(renderState.programId, GLCommand.GL11_CLEAR, mask);
    }

    public static void clearColor(float red, float green, float blue, float alpha) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glClearColor within glBegin..glEnd", new Object[0]);
            return;
        }
        
        c_2613 clearColor = c_2039.f_11791.f_6919;
        clearColor.f_10971 = red;
        clearColor.f_2652 = green;
        clearColor.f_2601 = blue;
        clearColor.f_266 = alpha;
        
        GLState.writeCommand(renderState.programId, GLCommand.GL11_CLEAR_COLOR, red, green, blue, alpha);
    }

    /**
     * The value is clamped before the phase check: 1.5 is stored and sent as 1.0, and -2 as 0.0.
     * The 8-byte payload holds the clamped double.
     */
    public static void clearDepth(double depth) {
        RenderState renderState = GLState.current();
                
        double clampedDepth = Doubles.constrainToRange(depth, 0.0, 1.0);
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glClearDepth within glBegin..glEnd", new Object[0]);
            return;
        }
        
        c_2039.f_11791.f_11629 = clampedDepth;
        
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_CLEAR_DEPTH, 8);
        dataBuffer.putDouble(clampedDepth);
        BufferWriter.endBlock(bufferWriter);
    }

    /**
     * Treats each byte as unsigned and scales it by about 1/255: byte -1 (0xFF) gives 1.0 and 128
     * gives about 0.502. Alpha is set to 1.
     */
    public static void color3b(byte red, byte green, byte blue) {
        color4f((red & 0xFF) * 0.003921569f, (green & 0xFF) * 0.003921569f, (blue & 0xFF) * 0.003921569f, 1.0f);
    }

    public static void color3f(float red, float green, float blue) {
        color4f(red, green, blue, 1.0f);
    }

    /**
     * Bytes are signed here and scaled by about 1/127, then clamped at -1: 127 gives 1.0, and -128
     * gives about -1.008, which becomes -1.0. All four channels, alpha included, use this mapping.
     */
    public static void color4b(byte red, byte green, byte blue, byte alpha) {
        color4f(Math.max(red * 0.007874016f, -1.0f), Math.max(green * 0.007874016f, -1.0f),
                Math.max(blue * 0.007874016f, -1.0f), Math.max(alpha * 0.007874016f, -1.0f));
    }

    /**
     * Sets colorChanged whenever a change record exists, even if the color is unchanged. The
     * RenderState copy, the c_2039.f_7308 mirror and the command are updated only on a real change
     * or while compiling, so repeated identical colors write nothing outside lists.
     */
    public static void color4f(float red, float green, float blue, float alpha) {
        RenderState renderState = GLState.current();

        RenderOptions changes = renderState.listChanges;
        if (changes != null) {
            changes.colorChanged = true;
        }
        
        if (red != renderState.colorRed || green != renderState.colorGreen ||
                blue != renderState.colorBlue || alpha != renderState.colorAlpha ||
                renderState.compilingList != 0) {
            renderState.colorRed = red;
            renderState.colorGreen = green;
            renderState.colorBlue = blue;
            renderState.colorAlpha = alpha;
            
            c_2613 color = c_2039.f_7308;
            color.f_10971 = red;
            color.f_2652 = green;
            color.f_2601 = blue;
            color.f_266 = alpha;
            
            GLState.writeCommand(renderState.programId, GLCommand.GL11_COLOR_4F, red, green, blue, alpha);
        }
    }

    /**
     * Each flag is sent as one byte, 1 or 0, filling the 4-byte payload in red, green, blue, alpha
     * order.
     */
    public static void colorMask(boolean red, boolean green, boolean blue, boolean alpha) {
        RenderState renderState = GLState.current();

        if (renderState.lightMode != -1){
            GLState.setError(renderState, 1282, "glColorMask within glBegin..glEnd", new Object[0]);
            return;
        }
        
        c_126 ca = c_2039.f_4262;
        ca.f_10396 = red;
        ca.f_10011 = green;
        ca.f_8260 = blue;
        ca.f_86 = alpha;
        
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_COLOR_MASK, 4);
        dataBuffer.put((byte)(red ? 1 : 0));
        dataBuffer.put((byte)(green ? 1 : 0));
        dataBuffer.put((byte)(blue ? 1 : 0));
        dataBuffer.put((byte)(alpha ? 1 : 0));
        BufferWriter.endBlock(bufferWriter);
    }

    /**
     * face and mode are neither validated nor checked against an open glBegin block before being
     * mirrored and written.
     */
    public static void colorMaterial(int face, int mode) {
        RenderState renderState = GLState.current();
        
        c_778 materialState = c_2039.f_10545;
        materialState.f_11829 = face;
        materialState.f_5283 = mode;
        
        GLState.writeIntPairCommand(renderState.programId, GLCommand.GL11_COLOR_MATERIAL, face, mode);
    }

    /**
     * Buffer-object form, where the long is a byte offset into the bound array buffer. The VAO
     * error fires only when a VAO is bound, no array buffer is bound and the offset is nonzero.
     * When no VAO is bound, colorArrayBuffer records the source buffer, so drawArrays treats color
     * as buffer-backed and skips copying it.
     */
    public static void colorPointer(int size, int type, int stride, long buffer_buffer_offset) {
        RenderState renderState = GLState.current();

        if (renderState.vertexArray != 0 && renderState.arrayBuffer == 0 && buffer_buffer_offset != 0) {
            GLState.setError(renderState, 1282, "glColorPointer while a VAO is bound", new Object[0]);
            return;
        }
        
        if (!validateColorPointer(renderState, size, type, stride)) {
            return;
        }
        
        if (renderState.arrayBuffer != 0) {
            if (renderState.vertexArray == 0) {
                renderState.colorArrayBuffer = renderState.arrayBuffer;
            }
            // The command carries the offset as an int, so negative offsets and offsets above
            // Integer.MAX_VALUE are refused; 0x80000000L throws.
            if (buffer_buffer_offset < 0 || buffer_buffer_offset > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("oob offset: " + buffer_buffer_offset);
            }

            GLState.writeCommand(renderState.programId, GLCommand.GL11_COLOR_POINTER_OFFSET, size, type, stride, (int)buffer_buffer_offset);

            return;
        }

        // An offset with no bound array buffer is not handled and throws.
        throw new UnsupportedOperationException();
    }
    
    /**
     * Client-memory form, which writes nothing to the command stream yet. The buffer reference,
     * its current position, size and type index are stored for drawArrays, which copies the
     * referenced bytes at draw time, so the contents are read then rather than now.
     */
    public static void colorPointer(int size, int type, int stride, ByteBuffer buffer) {
        RenderState renderState = GLState.current();

        if (renderState.vertexArray != 0) {
            GLState.setError(renderState, 1282, "glColorPointer while a VAO is bound", new Object[0]);
            return;
        }
        
        if (!validateColorPointer(renderState, size, type, stride)) {
            return;
        }
        if (renderState.arrayBuffer != 0) {
            throw new UnsupportedOperationException();
        }
        renderState.colorBuffer = buffer;
        renderState.colorPosition = buffer.position();
        renderState.colorSize = (byte)(size & 255);
        // type is stored relative to 5120 so that it indexes componentSizes directly; the & 255
        // keeps it within byte range.
        renderState.colorType = (byte)((type - 5120) & 255);
        renderState.colorStride = stride;
        // Zero marks the color source as client memory, the condition drawArrays tests before
        // gathering a range.
        renderState.colorArrayBuffer = 0;
    }

    /**
     * Sends eight ints (32 bytes) without validation or a phase check.
     */
    public static void copyTexSubImage2D(int target, int level, int xoffset, int yoffset, int x, int y, int width, int height) {
        RenderState renderState = GLState.current();
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_COPY_TEX_SUB_IMAGE_2D, 32);
        dataBuffer.putInt(target);
        dataBuffer.putInt(level);
        dataBuffer.putInt(xoffset);
        dataBuffer.putInt(yoffset);
        dataBuffer.putInt(x);
        dataBuffer.putInt(y);
        dataBuffer.putInt(width);
        dataBuffer.putInt(height);
        BufferWriter.endBlock(bufferWriter);
    }

    /**
     * Shared body of both normalPointer overloads. It records the client-memory normal source for
     * drawArrays the same way colorPointer does, with the size implied as 3.
     */
    private static boolean setNormalPointer(int type, int stride, Buffer buffer) {
        RenderState renderState = GLState.current();

        if (renderState.vertexArray != 0) {
            GLState.setError(renderState, 1282, "glNormalPointer while a VAO is bound", new Object[0]);
            return false;
        }
        if (!validateNormalPointer(renderState, type, stride)) {
            return false;
        }
        if (renderState.arrayBuffer != 0) {
            throw new UnsupportedOperationException();
        }
        renderState.normalBuffer = buffer;
        renderState.normalPosition = buffer.position();
        renderState.normalType = (byte)((type - 5120) & 255);
        renderState.normalStride = stride;
        renderState.normalArrayBuffer = 0;
        return false;
    }

    /**
     * Three face codes are accepted. The mode is mirrored into c_2039.f_8556 and written on every
     * valid call, with no redundancy check.
     */
    public static void cullFace(int mode) {
        RenderState renderState = GLState.current();
        
        switch (mode) {
            case 0x0404: case 0x0405: case 0x0408:
                break;
            default:
                GLState.setError(renderState, 1280, "invalid mode for glCullFace: %d", new Object[] { mode });
                return;
        }

        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glCullFace within glBegin..glEnd", new Object[0]);
            return;
        }
        
        c_2039.f_8556.f_4478 = mode;
        
        GLState.writeIntCommand(renderState.programId, GLCommand.GL11_CULL_FACE, mode);
    }

    /**
     * Removes ids list through list + range - 1 from displayLists. The command is written only if
     * at least one id existed, so deleting ids that were never allocated does nothing, and range 0
     * does nothing either.
     */
    public static void deleteLists(int list, int range) {
        RenderState renderState = GLState.current();
        
        if (range < 0) {
            GLState.setError(renderState, 1281, "negative range", new Object[0]);
            return;
        }
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glDeleteLists within glBegin..glEnd", new Object[0]);
            return;
        }
        
        if (range > 0) {
            boolean anyDeleted = false;
            int end = list + range;
            for (int i = list; i < end; i++) {
                anyDeleted |= BytecodeUtil.removeKey(renderState.displayLists, i) != null;
            }
            if (!anyDeleted) {
                return;
            }
            GLState.writeIntPairCommand(renderState.programId, GLCommand.GL11_DELETE_LISTS, list, range);
        }
    }

    /**
     * Before sending the command, removes the name from the bindings of every texture unit up to
     * maxTextureUnitIndex, so later bindTexture comparisons see 0 instead of the deleted name.
     * Within one unit the checks stop at the first target that matches. Name 0 is ignored
     * entirely.
     */
    public static void deleteTexture(int texture) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glDeleteTextures within glBegin..glEnd", new Object[0]);
            return;
        }
        
        if (texture != 0) {
            int maxTextureUnits = GLState.maxTextureUnitIndex(renderState);
            for (int i = 0; i <= maxTextureUnits; i++) {
                GlState glState = GLState.textureUnitAt(renderState, i);
                if (glState != null) {
                    if (glState.texture1D == texture) {
                        glState.texture1D = 0;
                    } else if (glState.texture2D == texture) {
                        if (i < 8) {
                            // For units below 8 the mirror receives -1, while GlState receives 0.
                            c_2039.f_11287[i].f_8461 = -1;
                        }
                        glState.texture2D = 0;
                    } else if (glState.texture3D == texture) {
                        glState.texture3D = 0;
                    } else if (glState.cubeMap == texture) {
                        glState.cubeMap = 0;
                    }
                }
            }
            GLState.writeIntCommand(renderState.programId, GLCommand.GL11_DELETE_TEXTURES, texture);
        }
    }

    /**
     * Narrows to float and goes through normal3f, so it shares that method's redundancy check.
     */
    public static void normal3d(double x, double y, double z) {
        normal3f((float)x, (float)y, (float)z);
    }

    /**
     * Accepts the same eight func codes as alphaFunc; the func is stored in c_2039.f_11577 and
     * written on every valid call.
     */
    public static void depthFunc(int func) {
        RenderState renderState = GLState.current();
        
        switch (func) {
            case 0x200: case 0x201: case 0x202: case 0x203: case 0x204:
            case 0x205: case 0x206: case 0x207:
                break;
            default:
                GLState.setError(renderState, 1280, "invalid func for glDepthFunc: %d", new Object[] { func });
                return;
        }
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glDepthFunc within glBegin..glEnd", new Object[0]);
            return;
        }
        
        c_2039.f_11577.f_7391 = func;
        GLState.writeIntCommand(renderState.programId, GLCommand.GL11_DEPTH_FUNC, func);
    }

    /**
     * flag is mirrored into c_2039.f_11577 next to the depth func, then sent.
     */
    public static void depthMask(boolean flag) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glDepthMask within glBegin..glEnd", new Object[0]);
            return;
        }
        
        c_2039.f_11577.f_7766 = flag;
        GLState.writeCommand(renderState.programId, GLCommand.GL11_DEPTH_MASK, flag);
    }

    public static void disable(int cap) {
        setCapability(cap, false);
    }

    /**
     * The command is written only when setClientStateEnabled reports that the array was enabled
     * before.
     */
    public static void disableClientState(int cap) {
        RenderState renderState = GLState.current();
        
        if (!setClientStateEnabled(renderState, cap, false)) {
            return;
        }
        
        GLState.writeIntCommand(renderState.programId, GLCommand.GL11_DISABLE_CLIENT_STATE, cap);
    }

    /**
     * Client-memory draw path. For each enabled array whose source is client memory (its
     * ArrayBuffer field is 0), a bit is set and its byte range is merged into ClientArray. The
     * command then carries the bitmask, a client data id, the copied bytes, one 10-byte pointer
     * record per bit, and finally mode, first and count. With a VAO bound, no client arrays are
     * gathered here.
     */
    public static void drawArrays(int mode, int first, int count) {
        RenderState renderState = GLState.current();

        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glDrawArrays within glBegin..glEnd", new Object[0]);
            return;
        }
        
        if (mode < 0 || mode > 9) {
            GLState.setError(renderState, 1280, "invalid mode for glDrawArrays: %d", new Object[] { mode });
            return;
        }
        
        if (first < 0) {
            GLState.setError(renderState, 1281, "invalid first for glDrawArrays: %d", new Object[] { first });
            return;
        }
        
        if (count < 0) {
            GLState.setError(renderState, 1281, "invalid count for glDrawArrays: %d", new Object[] { count });
            return;
        }
        
        // Count 0 passes validation but returns before prepareDraw, so nothing is written.
        if (count <= 0) {
            return;
        }
        
        GLState.prepareDraw(renderState, false);

        int allArrayBits = 0;
        
        if (renderState.vertexArray == 0) {
            // Bit 0 stands for the vertex array, tested through cap 0x8074 together with
            // vertexArrayBuffer; bits 1 and 2 below pair 0x8076 with color and 0x8075 with
            // normals.
            if (renderState.vertexArrayBuffer == 0 && BytecodeUtil.containsInt(renderState.enabledCaps, 0x8074)) {
                allArrayBits |= 1;
                updateArrayRange(renderState.vertexBuffer, renderState.vertexPosition,
                        renderState.vertexSize, renderState.vertexType, renderState.vertexStride,
                        first, count);
            }
            
            if (renderState.colorArrayBuffer == 0 && BytecodeUtil.containsInt(renderState.enabledCaps, 0x8076)) {
                allArrayBits |= 2;
                updateArrayRange(renderState.colorBuffer, renderState.colorPosition,
                        renderState.colorSize, renderState.colorType, renderState.colorStride,
                        first, count);
            }
            
            if (renderState.normalArrayBuffer == 0 && BytecodeUtil.containsInt(renderState.enabledCaps, 0x8075)) {
                allArrayBits |= 4;
                updateArrayRange(renderState.normalBuffer, renderState.normalPosition,
                        3, renderState.normalType, renderState.normalStride,
                        first, count);
            }
            
            int maxTextureUnits = GLState.maxTextureUnitIndex(renderState);
            for (int i = 0; i <= maxTextureUnits; i++) {
                GlState glState = GLState.textureUnitAt(renderState, i);
                if (glState == null ||
                        glState.coordArrayBuffer != 0 ||
                        !BytecodeUtil.containsInt(glState.enabledCaps, 0x8078)) {
                    continue;
                }
                // A unit with the texture coordinate array enabled but no coordinate buffer throws
                // here, before any command is begun.
                if (glState.coordBuffer == null) {
                    throw new IllegalStateException("null texture coord array bound to texture unit " + i + " while drawing with TEXTURE_COORD_ARRAY enabled");
                }
                // Unit i uses bit i + 3, so unit 28 takes bit 31, the last bit of an int; unit 29
                // would not fit in the mask.
                if (i >= 29) {
                    throw new UnsupportedOperationException();
                }
                allArrayBits |= 1 << i + 3;
                updateArrayRange(glState.coordBuffer, glState.coordPosition,
                        glState.coordSize, glState.coordType, glState.coordStride,
                        first, count);
            }
        }
        
        int dataSize = 0;
        int fullDataSize = 0;
        // ClientArray.count is the number of distinct buffers after merging, which can be fewer
        // than the set bits when arrays share a buffer.
        int arrayCount = ClientArray.count;
        if (arrayCount > 0) {
            // These 8 bytes are the client data id and the length prefix written by
            // writeClientArrays.
            dataSize += 8;
            for (int i = 0; i < arrayCount; i++) {
                ClientArray clientArray = ClientArray.get(i);
                int delta = clientArray.end - clientArray.start;
                dataSize += delta;
                fullDataSize += delta;
            }
            // For example, vertex and color in one ByteBuffer with merged range [0, 96) give
            // dataSize 8 + 96 + 2 * 10 = 124. The command then reserves 124 plus 4 for the mask
            // plus 12 for mode, first and count.
            dataSize += Integer.bitCount(allArrayBits) * 10;
        }
        
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_DRAW_ARRAYS, dataSize + 4 + 12);
        dataBuffer.putInt(allArrayBits);
        
        if (arrayCount > 0) {
            // The id is taken and written only when client data follows the mask.
            int index = GLState.clientDataId(renderState);
            dataBuffer.putInt(index);
            
            writeClientArrays(fullDataSize, dataBuffer);
            
            // The expected size passed for the assertion is 10 bytes per set bit: dataSize minus
            // the copied bytes minus the 8 header bytes.
            writeArrayPointers(renderState, allArrayBits, dataSize - fullDataSize - 8, dataBuffer);
            
            // The static list is shared by all draws, so it is cleared after writing and the next
            // draw starts empty.
            ClientArray.clear(); 
        }
        
        dataBuffer.putInt(mode);
        dataBuffer.putInt(first);
        dataBuffer.putInt(count);
        BufferWriter.endBlock(bufferWriter);
    }

    /**
     * mode is sent as given, without validation.
     */
    public static void drawBuffer(int mode) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glDrawBuffer within glBegin..glEnd", new Object[0]);
            return;
        }
        GLState.writeIntCommand(renderState.programId, GLCommand.GL11_DRAW_BUFFER, mode);
    }

    /**
     * Supports only buffer-object sources: any enabled array still pointing at client memory
     * throws before a command is begun. The 20-byte payload is mode, count, type and the long
     * index offset.
     */
    public static void drawElements(int mode, int count, int type, long indices_buffer_offset) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glDrawElements within glBegin..glEnd", new Object[0]);
            return;
        }
        if (mode < 0 || mode > 9) {
            GLState.setError(renderState, 1280, "invalid mode for glDrawElements: %d", new Object[] { mode });
            return;
        }
        // Three index type codes are accepted.
        switch (type) {
            case 0x1401: case 0x1403: case 0x1405:
                break;
            default:
                GLState.setError(renderState, 1280, "invalid type for glDrawElements: %d", new Object[] { type });
                return;
        }
        if (count < 0) {
            GLState.setError(renderState, 1281, "invalid indices_count for glDrawElements: %d", new Object[] { count });
            return;
        }
        if (indices_buffer_offset < 0) {
            GLState.setError(renderState, 1281, "invalid indices_buffer_offset for glDrawElements: %d", new Object[] { indices_buffer_offset });
            return;
        }
        
        // As in drawArrays, count 0 is valid but nothing is sent.
        if (count <= 0) {
            return;
        }
        
        GLState.prepareDraw(renderState, false);
        
        if (renderState.vertexArray == 0) {
            if (renderState.vertexArrayBuffer == 0 && BytecodeUtil.containsInt(renderState.enabledCaps, 0x8074) ||
                    renderState.colorArrayBuffer == 0 && BytecodeUtil.containsInt(renderState.enabledCaps, 0x8076) ||
                    renderState.normalArrayBuffer == 0 && BytecodeUtil.containsInt(renderState.enabledCaps, 0x8075)) {
                throw new UnsupportedOperationException("glDrawElements from client memory is not implemented");
            }
            
            int maxTextureUnits = GLState.maxTextureUnitIndex(renderState);
            for (int i = 0; i <= maxTextureUnits; i++) {
                GlState glState = GLState.textureUnitAt(renderState, i);
                if (glState == null ||
                        glState.coordArrayBuffer != 0 ||
                        !BytecodeUtil.containsInt(glState.enabledCaps, 0x8078)) {
                    continue;
                }
                
                throw new UnsupportedOperationException("glDrawElements from client memory is not implemented");
            }
        }
        
        BufferWriter writer = renderState.programId;
        // 20 bytes: three ints followed by one long.
        int currentSize = 4 + 4 + 4 + 8;
        ByteBuffer buffer = GLState.beginCommand(writer, GLCommand.GL11_DRAW_ELEMENTS, currentSize);
        buffer.putInt(mode);
        buffer.putInt(count);
        buffer.putInt(type);
        buffer.putLong(indices_buffer_offset);
        BufferWriter.endBlock(writer);
    }

    public static void enable(int cap) {
        setCapability(cap, true);
    }

    public static void enableClientState(int cap) {
        RenderState renderState = GLState.current();
        
        if (!setClientStateEnabled(renderState, cap, true)) {
            return;
        }
        
        // Written only when the array was disabled before, as reported by setClientStateEnabled.
        GLState.writeIntCommand(renderState.programId, GLCommand.GL11_ENABLE_CLIENT_STATE, cap);
    }

    /**
     * Resets lightMode to -1 to close the block opened by begin. A stray end reports 1282 and
     * writes nothing.
     */
    public static void end() {
        RenderState renderState = GLState.current();

        if (renderState.lightMode == -1) {
            GLState.setError(renderState, 1282, "glEnd without glBegin", new Object[0]);
            return;
        }
        
        renderState.lightMode = -1;
        
        GLState.writeCommand(renderState.programId, GLCommand.GL11_END);
    }

    /**
     * Finishes the ModelData that newList registered, switches state via endListState, and clears
     * compilingList on the returned state, whose programId then receives the end command.
     */
    public static void endList() {
        RenderState renderState = GLState.current();
        
        if (renderState.compilingList == 0){
            GLState.setError(renderState, 1282, "glEndList while not compiling a display list", new Object[0]);
            return;
        }
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glEndList within glBegin..glEnd", new Object[0]);
            return;
        }
        
        ModelData clModelData = (ModelData)BytecodeUtil.lookup(renderState.displayLists, renderState.compilingList);
        // finishList is called before endListState.
        GLState.finishList(clModelData, renderState);
        
        RenderState newState = GLState.endListState(renderState);
        newState.compilingList = 0;
        
        GLState.writeCommand(newState.programId, GLCommand.GL11_END_LIST);
    }

    /**
     * Queried through GLState.query with ValueStrategy.fallback and no buffer. The result is
     * unboxed, so a null result would throw NullPointerException.
     */
    public static float getFloat(int pname) {
        return (Float)GLState.query(ValueStrategy.fallback, pname, null);
    }

    /**
     * The results are written into the caller's buffer through ValueStrategy.noop; nothing is
     * returned.
     */
    public static void getFloats(int pname, FloatBuffer buffer) {
        GLState.query(ValueStrategy.noop, pname, buffer);
    }

    /**
     * Round-trip query: the command is submitted and the caller waits in awaitResult for the
     * Integer answer, unlike the setters, which end with endBlock.
     */
    public static int getTexLevelParameteri(int target, int level, int pname) {
        RenderState renderState = GLState.current();
        
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_TEX_LEVEL_PARAMETER_I, 16);
        dataBuffer.putInt(target);
        dataBuffer.putInt(level);
        dataBuffer.putInt(pname);
        return (Integer)GLState.awaitResult(GLState.submit(bufferWriter));
    }

    /**
     * Sends the destination capacity (pixels.remaining()), waits for the result IntBuffer and
     * copies it into pixels. It then restores the position so the caller reads from where it
     * started.
     */
    public static void getTexImage(int target, int level, int format, int type,
            IntBuffer pixels) {
        RenderState renderState = GLState.current();

        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_GET_TEX_IMAGE, 24);
        dataBuffer.putInt(target);
        dataBuffer.putInt(level);
        dataBuffer.putInt(format);
        dataBuffer.putInt(type);
        dataBuffer.putInt(pixels.remaining());
        int start = pixels.position();
        pixels.put((IntBuffer)GLState.awaitResult(GLState.submit(bufferWriter)));
        pixels.position(start);
    }
    
    /**
     * Positive ranges are served by Constants2.genLists. Zero and negative values go to
     * genListRange, which returns 0 for both and sets 1281 for a negative range.
     */
    public static int genLists(int range) {
        return range > 0 ?
                Constants2.genLists(range) : genListRange(range);
    }
    
    public static int nextListId() {
        return Constants2.nextName();
    }

    /**
     * Asks the command consumer for range consecutive ids and reserves each one in displayLists as
     * ModelData.EMPTY, which newList requires and callList skips. A result of 0 reserves nothing.
     * For example, range 3 with result 10 reserves 10, 11 and 12.
     */
    public static int genListRange(int range) {
        RenderState renderState = GLState.current();
        
        if (range < 0) {
            GLState.setError(renderState, 1281, "negative range", new Object[0]);
            return 0;
        }
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glGenLists within glBegin..glEnd", new Object[0]);
            return 0;
        }
        
        if (range <= 0) {
            return 0;
        }
        
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_GEN_LISTS, 8);
        dataBuffer.putInt(range);
        Integer result = (Integer)GLState.awaitResult(GLState.submit(bufferWriter));
        if (result != 0) {
            int end = result + range;
            for (int i = result; i < end; i++) {
                // The assertion checks that the consumer returned ids not already present in
                // displayLists.
                assert !RemapHelper.containsSlot(renderState.displayLists, i);
                RemapHelper.putSlot(renderState.displayLists, i, ModelData.EMPTY);
            }
        }
        
        return result;
    }
    
    /**
     * Uses the same request-and-wait pattern as getTexImage: the count comes from
     * textures.remaining(), and the position is restored after the copy.
     */
    public static void genTextures(IntBuffer textures) {
        RenderState renderState = GLState.current();

        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glGenTextures within glBegin..glEnd", new Object[0]);
            return;
        }

        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_GEN_TEXTURES_ARRAY, 8);
        dataBuffer.putInt(textures.remaining());
        int start = textures.position();
        textures.put((IntBuffer)GLState.awaitResult(GLState.submit(bufferWriter)));
        textures.position(start);
    }

    /**
     * Reserves count names first, then fills every slot from position to limit using absolute
     * puts, so the buffer's position is left unchanged. An empty buffer returns before reserving.
     */
    public static void fillWithNewNames(IntBuffer names_buffer) {
        if (!names_buffer.hasRemaining())
            return;
        
        int count = names_buffer.remaining();
        
        Constants2.reserveNames(count);
        
        int start = names_buffer.position();
        int end = names_buffer.limit();
        
        for (int i = start; i < end; i++) {
            names_buffer.put(i, Constants2.nextName());
        }
    }

    /**
     * Requires four floats even for scalar pnames. Any pname other than 0x0B66 is forwarded to
     * fogf with the first float, while 0x0B66 sends all four in a 20-byte payload after only a
     * phase check. The buffer's position is restored.
     */
    public static void fog(int pname, FloatBuffer params) {       
        if (params.remaining() < 4) {
            throw new IllegalArgumentException();
        }
        
        if (pname != 0x0B66) {
            fogf(pname, params.get(params.position()));
            return;
        }

        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glFog within glBegin..glEnd", new Object[0]);
            return;
        }
        
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_FOG, 20);
        dataBuffer.putInt(pname);
        int start = params.position();
        for (int i = 0; i < 4; i++) {
            dataBuffer.putFloat(params.get());
        }
        params.position(start);
        BufferWriter.endBlock(bufferWriter);

    }

    public static void fogf(int pname, float param) {
        RenderState renderState = GLState.current();
        
        // For pname 0x0B62, floor is used so that a negative fraction still fails the non-negative
        // check in validateFog: -0.4 floors to -1 and is rejected, where rounding would give 0.
        // Other pnames round to the nearest int for the code comparisons.
        int roundParam = pname == 0x0B62 ?
                (int)Math.floor(param) : Math.round(param);
        if (!validateFog(renderState, pname, roundParam)) {
            return;
        }
        
        // Only four pnames have mirror fields in c_2039.f_2361; the rest of the accepted range is
        // sent without one. For the three value pnames, the float param rather than the rounded
        // one is mirrored.
        if (pname == 0x0B65) {
            c_2039.f_2361.f_5554 = roundParam;
        } else if (pname == 0x0B62) {
            c_2039.f_2361.f_10265 = param;
        } else if (pname == 0x0B64) {
            c_2039.f_2361.f_1860 = param;
        } else if (pname == 0x0B63) {
            c_2039.f_2361.f_3835 = param;
        }
        
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_FOG_F, 8);
        dataBuffer.putInt(pname);
        dataBuffer.putFloat(param);
        BufferWriter.endBlock(bufferWriter);
    }

    /**
     * Integer form: validated as given, mirrored into the same fields as fogf, then sent as an int
     * pair.
     */
    public static void fogi(int pname, int param) {
        RenderState renderState = GLState.current();
        if (!validateFog(renderState, pname, param)) {
            return;
        }
        
        if (pname == 0x0B65) {
            c_2039.f_2361.f_5554 = param;
        } else if (pname == 0x0B62) {
            c_2039.f_2361.f_10265 = param;
        } else if (pname == 0x0B64) {
            c_2039.f_2361.f_1860 = param;
        } else if (pname == 0x0B63) {
            c_2039.f_2361.f_3835 = param;
        }
        
        GLState.writeIntPairCommand(renderState.programId, GLCommand.GL11_FOG_I, pname, param);
    }

    /**
     * Checks the phase first, then the pname range 0x0B61..0x0B65 plus two extra codes, then the
     * per-pname param sets. Bad params for 0x0B65 set 1280, while bad params for 0x855A and
     * negative 0x0B62 values set 1281.
     */
    private static boolean validateFog(RenderState renderState, int pname, int param) {
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glFog within glBegin..glEnd", new Object[0]);
            return false;
        }
        
        if (!(pname >= 0x0B61 && pname <= 0x0B65 || pname == 0x8450 || pname == 0x855A)) {
            GLState.setError(renderState, 1280, "invalid pname for glFog: %d", new Object[] { pname });
            return false;
        }
        
        if (pname == 0x0B65) {
            switch (param) {
                case 0x2601: case 0x0800:
                case 0x0801:
                    break;
                default:
                    GLState.setError(renderState, 1280, "invalid param for glFog GL_FOG_MODE: %d", new Object[] { param });
                    return false;
            }
        }
        
        if (pname == 0x0B62 && param < 0) {
            GLState.setError(renderState, 1281, "invalid param for glFog GL_FOG_DENSITY: %d", new Object[] { param });
            return false;
        }
        
        if (pname == 0x855A) {
            switch (param) {
                case 0x855B: case 0x2502:
                case 0x855C:
                    break;
                default:
                    GLState.setError(renderState, 1281, "invalid param for glFog GL_FOG_DISTANCE_MODE_NV: %d", new Object[] { param });
                    return false;
            }
        }
        
        return true;
    }

    public static boolean getBoolean(int pname) {
        // Unboxed after GLState.query with ValueStrategy.identity; a null result would throw
        // NullPointerException.
        return (Boolean)GLState.query(ValueStrategy.identity, pname, null);
    }

    /**
     * Returns and clears the RenderState error first, and consults and clears the shared context
     * error only when that one is 0. So when both are set, two calls return them in that order and
     * a third returns 0.
     */
    public static int getError() {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glGetError within glBegin..glEnd", new Object[0]);
            return 0;
        }
        
        int error = renderState.error;
        if (error != 0) {
            renderState.error = 0;
            return error;
        }
        
        error = GLState.context().error;
        if (error != 0) {
            GLState.context().error = 0;
            return error;
        }
        
        return 0;
    }

    public static int getInteger(int pname) {
        return (Integer)GLState.query(ValueStrategy.secondary, pname, null);
    }

    /**
     * Three names come from cached context fields without a round trip. 0x1F03 is fetched from the
     * consumer and waited for. 0x8B8C returns the cached value and sets 1280 when that value is
     * null.
     */
    public static String getString(int name) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glGetString within glBegin..glEnd", new Object[0]);
            return null;
        }
        switch (name) {
            case 0x1F00:
                return GLState.context().vendor;
            case 0x1F01:
                return GLState.context().renderer;
            case 0x1F02:
                return GLState.context().version;
            case 0x1F03: {
                BufferWriter bufferWriter = renderState.programId;
                ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_GET_STRING, 8);
                dataBuffer.putInt(name);
                return (String)GLState.awaitResult(GLState.submit(bufferWriter));
            }
            case 0x8B8C: {
                String version = GLState.context().shadingLanguageVersion;
                if (version == null) {
                    GLState.setError(renderState, 1280, "invalid name for glGetString: %d", new Object[] { name });
                }
                return version;
            }
        }
        GLState.setError(renderState, 1280, "invalid name for glGetString: %d", new Object[] { name });
        return null;
    }

    public static void getIntegers(int pname, IntBuffer buffer) {
        GLState.query(ValueStrategy.primary, pname, buffer);
    }

    /**
     * target and mode are passed through without validation.
     */
    public static void hint(int target, int mode) {
        RenderState renderState = GLState.current();
        GLState.writeIntPairCommand(renderState.programId, GLCommand.GL11_HINT, target, mode);
    }

    /**
     * Handles only the buffer-object path. When no VAO is bound, the vertex source, and depending
     * on format the color, normal and client-active texture unit sources, are pointed at the bound
     * array buffer so drawArrays will not copy them from client memory. Formats 0x2A20 and 0x2A21
     * reach the default case and set only the vertex source. A format or stride error is reported
     * and nothing else happens.
     */
    public static void interleavedArrays(int format, int stride, long pointer_buffer_offset) {
        RenderState renderState = GLState.current();
        
        if (renderState.vertexArray != 0 && renderState.arrayBuffer == 0 && pointer_buffer_offset != 0) {
            GLState.setError(renderState, 1282, "glInterleavedArrays while a VAO is bound", new Object[0]);
            return;
        }

        if (format < 0x2A20 || format > 0x2A2D) {
            GLState.setError(renderState, 1280, "invalid format for glInterleavedArrays: %d", new Object[] { format });
        } else if (stride < 0) {
            GLState.setError(renderState, 1281, "invalid stride for glInterleavedArrays: %d", new Object[] { stride });
        } else {
            if (renderState.arrayBuffer != 0) {
                if (renderState.vertexArray == 0) {
                    renderState.vertexArrayBuffer = renderState.arrayBuffer;
                    
                    boolean hasColor = false;
                    boolean hasNormal = false;
                    boolean hasTexCoord = false;
                    
                    switch (format) {
                        case 0x2A22:
                        case 0x2A23:
                        case 0x2A24:
                            hasColor = true;
                            break;
                        case 0x2A25:
                            hasNormal = true;
                            break;
                        case 0x2A26:
                            hasColor = true;
                            hasNormal = true;
                            break;
                        case 0x2A27:
                        case 0x2A28:
                            hasTexCoord = true;
                            break;
                        case 0x2A29:
                        case 0x2A2A:
                            hasColor = true;
                            hasTexCoord = true;
                            break;
                        case 0x2A2B:
                            hasTexCoord = true;
                            hasNormal = true;
                            break;
                        case 0x2A2C:
                        case 0x2A2D:
                            hasColor = true;
                            hasTexCoord = true;
                            hasNormal = true;
                            break;
                        default:
                            break;
                    }
                    
                    if (hasColor) {
                        renderState.colorArrayBuffer = renderState.arrayBuffer;
                    }
                    if (hasNormal) {
                        renderState.normalArrayBuffer = renderState.arrayBuffer;
                    }
                    if (hasTexCoord) {
                        GlState texState = GLState.clientActiveTextureUnit(renderState);
                        texState.coordArrayBuffer = renderState.arrayBuffer;
                    }
                }
                // Same int-range check on the offset as in colorPointer(long).
                if (pointer_buffer_offset < 0 || pointer_buffer_offset > Integer.MAX_VALUE) {
                    throw new IllegalArgumentException("oob offset: " + pointer_buffer_offset);
                }
                
                GLState.writeCommand(renderState.programId, GLCommand.GL11_INTERLEAVED_ARRAYS_OFFSET, format, stride, (int)pointer_buffer_offset);
                return;
            }
            
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Accepts 32884..32889 plus two more codes. 32888 (0x8078) falls inside the range and is
     * tracked per client-active texture unit by setClientStateEnabled.
     */
    public static boolean isClientStateCap(int cap) {
        return cap >= 32884 && cap <= 32889 || cap == 33879 || cap == 33886;
    }

    /**
     * Uses queryCapability to pick the set: FALSE reads the RenderState set and TRUE reads the
     * active texture unit's set. Unhandled or invalid caps yield false. The client-state caps
     * accepted by isClientStateCap appear in no queryCapability case, so asking about them sets
     * 1280 and returns false.
     */
    public static boolean isEnabled(int cap) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glIsEnabled within glBegin..glEnd", new Object[0]);
            return false;
        }
        
        Boolean clState = queryCapability(renderState, cap, "glIsEnabled");
        if (clState == null) {
            return false;
        }
        if (!clState.booleanValue()) {
            return BytecodeUtil.containsInt(renderState.enabledCaps, cap);
        }
        GlState glState = GLState.activeTextureUnit(renderState);
        return BytecodeUtil.containsInt(glState.enabledCaps, cap);
    }

    /**
     * Name 0 is answered locally as false; any other name is sent to the consumer and the caller
     * waits for the Boolean.
     */
    public static boolean isTexture(int texture) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glIsTexture within glBegin..glEnd", new Object[0]);
            return false;
        }
        
        if (texture == 0) {
            return false;
        }
        
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_IS_TEXTURE, 8);
        dataBuffer.putInt(texture);
        return (Boolean)GLState.awaitResult(GLState.submit(bufferWriter));
    }

    /**
     * For pnames 0x1203 and 0x1204, syncModelView is called before the command, but only when no
     * list is compiling. Four floats are sent whatever the pname, giving a 24-byte payload, and
     * the buffer's position is restored.
     */
    public static void light(int light, int pname, FloatBuffer params) {
        if (params.remaining() < 4) {
            throw new IllegalArgumentException();
        }
        
        RenderState renderState = GLState.current();
        
        if (renderState.compilingList == 0 && (pname == 0x1203 ||
                pname == 0x1204)) {
            GLState.syncModelView(renderState);
        }
        
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_LIGHT, 24);
        dataBuffer.putInt(light);
        dataBuffer.putInt(pname);
        int start = params.position();
        for (int i = 0; i < 4; i++) {
            dataBuffer.putFloat(params.get());
        }
        params.position(start);
        BufferWriter.endBlock(bufferWriter);
    }

    public static void vertexPointer(int size, int type, int stride, ByteBuffer buffer) {
        setVertexPointer(size, type, stride, buffer);
    }
    
    public static void normalPointer(int type, int stride, ByteBuffer buffer) {
        setNormalPointer(type, stride, buffer);
    }
    
    /**
     * Type is fixed at 0x1400.
     */
    public static void normalPointer(int stride, ByteBuffer buffer) {
        setNormalPointer(0x1400, stride, buffer);
    }
    
    public static void texCoordPointer(int size, int type, int stride, ByteBuffer buffer) {
        setTexCoordPointer(size, type, stride, buffer);
    }

    /**
     * Makes no phase or pname check; pname and four floats are sent (20 bytes).
     */
    public static void lightModel(int pname, FloatBuffer params) {
        if (params.remaining() < 4) {
            throw new IllegalArgumentException();
        }
        
        RenderState renderState = GLState.current();
        
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_LIGHT_MODEL, 20);
        dataBuffer.putInt(pname);
        int start = params.position();
        for (int i = 0; i < 4; i++) {
            dataBuffer.putFloat(params.get());
        }
        params.position(start);
        BufferWriter.endBlock(bufferWriter);
    }

    /**
     * 6-byte payload: the int factor, then the 16-bit pattern.
     */
    public static void lineStipple(int factor, short pattern) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glLineStipple within glBegin..glEnd", new Object[0]);
            return;
        }
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_LINE_STIPPLE, 6);
        dataBuffer.putInt(factor);
        dataBuffer.putShort(pattern);
        BufferWriter.endBlock(bufferWriter);
    }

    /**
     * width is sent unvalidated and without a phase check.
     */
    public static void lineWidth(float width) {
        RenderState renderState = GLState.current();
        GLState.writeCommand(renderState.programId, GLCommand.GL11_LINE_WIDTH, width);
    }

    /**
     * Matrix calls act on the locally kept current matrix. A command is written only while a list
     * is compiling, so outside lists this method changes local state only.
     */
    public static void loadIdentity() {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glLoadIdentity within glBegin..glEnd", new Object[0]);
            return;
        }
        
        Matrix4 matrix4 = GLState.currentMatrix(renderState);
        GLState.loadIdentity(matrix4);
        if (renderState.compilingList != 0) {
            GLState.writeCommand(renderState.programId, GLCommand.GL11_LOAD_IDENTITY);
        }
    }

    /**
     * Sixteen opcodes, 0x1500..0x150F, are accepted; the opcode is mirrored into c_2039.f_1939 and
     * sent.
     */
    public static void logicOp(int opcode) {
        RenderState renderState = GLState.current();
        if (opcode < 0x1500 || opcode > 0x150F) {
            GLState.setError(renderState, 1280, "invalid opcode for glLogicOp: %d", new Object[] { opcode });
            return;
        }
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glLogicOp within glBegin..glEnd", new Object[0]);
            return;
        }
        
        c_2039.f_1939.f_10479 = opcode;
        
        GLState.writeIntCommand(renderState.programId, GLCommand.GL11_LOGIC_OP, opcode);
    }

    /**
     * Four modes are accepted. The local current-matrix selection changes on every valid call, but
     * the command is written only while compiling.
     */
    public static void matrixMode(int mode) {
        RenderState renderState = GLState.current();
        
        switch (mode) {
            case 0x1700: case 0x1701: case 0x1702: case 0x1800:
                break;
            default:
                GLState.setError(renderState, 1280, "invalid mode for glMatrixMode: %d", new Object[] { mode });
                return;
        }
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glMatrixMode within glBegin..glEnd", new Object[0]);
            return;
        }
        
        GLState.setMatrixMode(renderState, mode);
        
        if (renderState.compilingList != 0) {
            GLState.writeIntCommand(renderState.programId, GLCommand.GL11_MATRIX_MODE, mode);
        }
    }

    /**
     * Copies 16 floats into the matrixScratch doubles, multiplies the current matrix, and restores
     * the buffer position so the same values can be read again for the list command. The buffer
     * must have at least 16 remaining elements.
     */
    public static void multMatrix(FloatBuffer m) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glMultMatrix within glBegin..glEnd", new Object[0]);
            return;
        }
        
        if (m.remaining() < 16) {
            throw new IllegalArgumentException("buffer doesn't have enough remaining elements");
        }
        
        // matrixScratch belongs to the RenderState and is overwritten by each multMatrix call.
        double[] matrix = renderState.matrixScratch;
        int start = m.position();
        for (int i = 0; i < 16; i++) {
            matrix[i] = m.get();
        }
        m.position(start);
        Matrix4 matrix4 = GLState.currentMatrix(renderState);
        GLState.multiply(matrix4, matrix);
        if (renderState.compilingList != 0) {
            BufferWriter bufferWriter = renderState.programId;
            ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_MULT_MATRIX_F, 64);
            for (int i = 0; i < 16; i++) {
                dataBuffer.putFloat(m.get());
            }
            // Restored a second time because the list copy advanced the position again.
            m.position(start);
            BufferWriter.endBlock(bufferWriter);
        }
    }

    /**
     * Double variant: one bulk get fills matrixScratch, and the list command carries 16 doubles
     * (128 bytes).
     */
    public static void multMatrixd(DoubleBuffer m) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glMultMatrix within glBegin..glEnd", new Object[0]);
            return;
        }
        
        if (m.remaining() < 16) {
            throw new IllegalArgumentException("buffer doesn't have enough remaining elements");
        }
        
        double[] matrix = renderState.matrixScratch;
        int start = m.position();
        m.get(matrix);
        m.position(start);
        Matrix4 matrix4 = GLState.currentMatrix(renderState);
        GLState.multiply(matrix4, matrix);
        if (renderState.compilingList != 0) {
            BufferWriter bufferWriter = renderState.programId;
            ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_MULT_MATRIX_D, 128);
            for (int i = 0; i < 16; i++) {
                dataBuffer.putDouble(m.get());
            }
            m.position(start);
            BufferWriter.endBlock(bufferWriter);
        }
    }

    /**
     * Each precondition has its own error: nonzero id, mode 0x1300 or 0x1301, no list already
     * compiling, no open glBegin block, and an id previously reserved in displayLists. The
     * reserved slot is replaced by a fresh ModelData that endList later finishes.
     */
    public static void newList(int list, int mode) {
        RenderState renderState = GLState.current();
        
        if (list == 0) {
            GLState.setError(renderState, 1281, "invalid display list specified", new Object[0]);
            return;
        }
        
        if (mode != 0x1300 && mode != 0x1301) {
            GLState.setError(renderState, 1280, "invalid mode for glNewList: %d", new Object[] { mode });
            return;
        }
        
        if (renderState.compilingList != 0) {
            GLState.setError(renderState, 1282, "glNewList while already compiling a display list", new Object[0]);
            return;
        }
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glNewList within glBegin..glEnd", new Object[0]);
            return;
        }
        
        if (!RemapHelper.containsSlot(renderState.displayLists, list)) {
            GLState.setError(renderState, 1282, "unknown list for glNewList: %d", new Object[] { list });
            return;
        }
        
        GLState.prepareDraw(renderState, true);
                
        ModelData clModelData = new ModelData();
        RemapHelper.putSlot(renderState.displayLists, list, clModelData);
        
        // From here on compilingList is nonzero, which makes the matrix, color, normal, viewport,
        // shade model and binding setters write commands they would otherwise skip. compileOnly is
        // true only for mode 0x1300.
        renderState.compilingList = list;
        renderState.compileOnly = mode == 0x1300;
        GLState.beginListState(renderState);
        
        GLState.writeIntPairCommand(renderState.programId, GLCommand.GL11_NEW_LIST, list, mode);
    }

    /**
     * Same pattern as color4f: normalChanged is flagged whenever a change record exists, but the
     * stored normal and the command change only on a real difference or while compiling.
     */
    public static void normal3f(float nx, float ny, float nz) {
        RenderState renderState = GLState.current();
        
        RenderOptions changes = renderState.listChanges;
        if (changes != null) {
            changes.normalChanged = true;
        }
        
        if (nx != renderState.normalX || ny != renderState.normalY ||
                nz != renderState.normalZ || renderState.compilingList != 0) {
            renderState.normalX = nx;
            renderState.normalY = ny;
            renderState.normalZ = nz;

            GLState.writeCommand(renderState.programId, GLCommand.GL11_NORMAL_3F, nx, ny, nz);
        }
    }

    /**
     * Rejects degenerate ranges with a message naming each equal pair. For example, left = right =
     * 0 and zNear = zFar = 1 give "invalid parameters: left=right zNear=zFar". A list command
     * carries six doubles (48 bytes).
     */
    public static void ortho(double left, double right, double bottom, double top, double zNear, double zFar) {
        RenderState renderState = GLState.current();

        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glOrtho within glBegin..glEnd", new Object[0]);
            return;
        }
        
        if (left == right || bottom == top || zNear == zFar) {
            GLState.setError(renderState, 1281,
                    "invalid parameters:" + (
                    left == right ? " left=right" : "") + (
                    bottom == top ? " bottom=top" : "") + (
                    zNear == zFar ? " zNear=zFar" : ""), new Object[0]);
            return;
        }
        
        Matrix4 matrix4 = GLState.currentMatrix(renderState);
        GLState.ortho(matrix4, left, right, bottom, top, zNear, zFar);
        if (renderState.compilingList != 0) {
            BufferWriter bufferWriter = renderState.programId;
            ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_ORTHO, 48);
            dataBuffer.putDouble(left);
            dataBuffer.putDouble(right);
            dataBuffer.putDouble(bottom);
            dataBuffer.putDouble(top);
            dataBuffer.putDouble(zNear);
            dataBuffer.putDouble(zFar);
            BufferWriter.endBlock(bufferWriter);
        }
    }

    /**
     * pname and param are passed through without validation.
     */
    public static void pixelStorei(int pname, int param) {
        RenderState renderState = GLState.current();
        GLState.writeIntPairCommand(renderState.programId, GLCommand.GL11_PIXEL_STORE_I, pname, param);
    }

    /**
     * Face and mode are validated before the phase check. Nothing is mirrored, and every valid
     * call is written.
     */
    public static void polygonMode(int face, int mode) {
        RenderState renderState = GLState.current();
        
        switch (face) {
            case 0x0404: case 0x0405: case 0x0408:
                break;
            default:
                GLState.setError(renderState, 1280, "invalid face for glPolygonMode: %d", new Object[] { face });
                return;
        }
        switch (mode) {
            case 0x1B00: case 0x1B01: case 0x1B02:
                break;
            default:
                GLState.setError(renderState, 1280, "invalid mode for glPolygonMode: %d", new Object[] { mode });
                return;
        }
                
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glPolygonMode within glBegin..glEnd", new Object[0]);
            return;
        }
        
        GLState.writeIntPairCommand(renderState.programId, GLCommand.GL11_POLYGON_MODE, face, mode);
    }

    /**
     * factor and units are mirrored into c_2039.f_10397 and sent on every valid call.
     */
    public static void polygonOffset(float factor, float units) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glPolygonOffset within glBegin..glEnd", new Object[0]);
            return;
        }
        c_81 polygonOffset = c_2039.f_10397;
        polygonOffset.f_2369 = factor;
        polygonOffset.f_5206 = units;
        
        GLState.writeCommand(renderState.programId, GLCommand.GL11_POLYGON_OFFSET, factor, units);
    }

    /**
     * Restores local state through GLState.popAttrib with false, the flag popClientAttrib passes
     * as true, and then writes the command.
     */
    public static void popAttrib() {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glPopAttrib within glBegin..glEnd", new Object[0]);
            return;
        }
        
        GLState.popAttrib(renderState, false);
        
        GLState.writeCommand(renderState.programId, GLCommand.GL11_POP_ATTRIB);
    }

    /**
     * Unlike popAttrib, there is no glBegin check.
     */
    public static void popClientAttrib() {
        RenderState renderState = GLState.current();
        GLState.popAttrib(renderState, true);
        GLState.writeCommand(renderState.programId, GLCommand.GL11_POP_CLIENT_ATTRIB);
    }

    /**
     * Depth 1 is the lowest allowed; popping at depth 1 or below sets 1284 and leaves the stack as
     * it is.
     */
    public static void popMatrix() {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glPopMatrix within glBegin..glEnd", new Object[0]);
            return;
        }
        
        Matrix4 matrix4 = GLState.currentMatrix(renderState);
        
        if (GLState.stackDepth(matrix4) <= 1) {
            GLState.setError(renderState, 1284, "glPopMatrix empties the stack", new Object[0]);
            return;
        }
        
        GLState.popMatrix(matrix4);
        
        if (renderState.compilingList != 0) {
            GLState.writeCommand(renderState.programId, GLCommand.GL11_POP_MATRIX);
        }
    }

    /**
     * 0xFFFFF is widened to 537919487. Any other mask has its bits outside 537919487 dropped
     * without an error, and the adjusted mask goes to both the local push and the command.
     */
    public static void pushAttrib(int mask) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glPushAttrib within glBegin..glEnd", new Object[0]);
            return;
        }
        
        if (mask == 0xFFFFF) {
            mask = 537919487;
        } else {
            int revised;
            if ((revised = mask & 537919487) != mask) {
                mask = revised;
            }
        }
        
        GLState.pushAttrib(renderState, mask, false);
        
        GLState.writeIntCommand(renderState.programId, GLCommand.GL11_PUSH_ATTRIB, mask);
    }

    /**
     * -1 becomes 3. Any other mask is cut to bits 0 and 1, and the assertion fails for extra bits
     * when assertions are enabled.
     */
    public static void pushClientAttrib(int mask) {
        RenderState renderState = GLState.current();
        
        if (mask == -1) {
            mask = 3;
        } else {
            int revised;
            if ((revised = mask & 3) != mask) {
                assert false;
                mask = revised;
            }
        }
        
        GLState.pushAttrib(renderState, mask, true);
        
        GLState.writeIntCommand(renderState.programId, GLCommand.GL11_PUSH_CLIENT_ATTRIB, mask);
    }

    /**
     * Refuses with 1283 once stackDepth reaches maxStackDepth, putting the limit in the message.
     */
    public static void pushMatrix() {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glPushMatrix within glBegin..glEnd", new Object[0]);
            return;
        }
        
        Matrix4 matrix4 = GLState.currentMatrix(renderState);
        
        if (GLState.stackDepth(matrix4) >= GLState.maxStackDepth(matrix4)) {
            GLState.setError(renderState, 1283, "glPushMatrix exceeds maximum stack size (%d)", new Object[] { GLState.maxStackDepth(matrix4) });
            return;
        }
       
        GLState.pushMatrix(matrix4);
        
        if (renderState.compilingList != 0) {
            GLState.writeCommand(renderState.programId, GLCommand.GL11_PUSH_MATRIX);
        }
    }

    /**
     * Negative width or height sets 1281. Otherwise the request carries pixels_buffer.remaining()
     * as the capacity, waits for the IntBuffer result, copies it in and restores the position.
     */
    public static void readPixels(int x, int y, int width, int height, int format, int type, IntBuffer pixels_buffer) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glReadPixels within glBegin..glEnd", new Object[0]);
            return;
        }
        if (width < 0 || height < 0) {
            GLState.setError(renderState, 1281, "negative width/height for glReadPixels: %d/%d", new Object[] { width, height });
            return;
        }
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_READ_PIXELS_I, 32);
        dataBuffer.putInt(x);
        dataBuffer.putInt(y);
        dataBuffer.putInt(width);
        dataBuffer.putInt(height);
        dataBuffer.putInt(format);
        dataBuffer.putInt(type);
        dataBuffer.putInt(pixels_buffer.remaining());
        int start = pixels_buffer.position();
        pixels_buffer.put((IntBuffer)GLState.awaitResult(GLState.submit(bufferWriter)));
        pixels_buffer.position(start);
    }

    /**
     * Float variant: the local matrix is rotated, and while compiling four floats are written.
     */
    public static void rotate(float angle, float x, float y, float z) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glRotate within glBegin..glEnd", new Object[0]);
            return;
        }
        
        Matrix4 matrix4 = GLState.currentMatrix(renderState);
        GLState.rotate(matrix4, angle, x, y, z);
        if (renderState.compilingList != 0) {
            GLState.writeCommand(renderState.programId, GLCommand.GL11_ROTATE_F, angle, x, y, z);
        }
    }

    /**
     * Double variant: the list command carries four doubles (32 bytes).
     */
    public static void rotate(double angle, double x, double y, double z) {
        RenderState renderState = GLState.current();

        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glRotate within glBegin..glEnd", new Object[0]);
            return;
        }
        
        Matrix4 matrix4 = GLState.currentMatrix(renderState);
        GLState.rotate(matrix4, angle, x, y, z);
        if (renderState.compilingList != 0) {
            BufferWriter bufferWriter = renderState.programId;
            ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_ROTATE_D, 32);
            dataBuffer.putDouble(angle);
            dataBuffer.putDouble(x);
            dataBuffer.putDouble(y);
            dataBuffer.putDouble(z);
            BufferWriter.endBlock(bufferWriter);
        }
    }

    /**
     * The list command carries three doubles (24 bytes).
     */
    public static void scale(double x, double y, double z) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glScale within glBegin..glEnd", new Object[0]);
            return;
        }
        Matrix4 matrix4 = GLState.currentMatrix(renderState);
        GLState.scale(matrix4, x, y, z);
        if (renderState.compilingList != 0) {
            BufferWriter bufferWriter = renderState.programId;
            ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_SCALE_D, 24);
            dataBuffer.putDouble(x);
            dataBuffer.putDouble(y);
            dataBuffer.putDouble(z);
            BufferWriter.endBlock(bufferWriter);
        }
    }

    public static void scale(float x, float y, float z) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glScale within glBegin..glEnd", new Object[0]);
            return;
        }
        Matrix4 matrix4 = GLState.currentMatrix(renderState);
        GLState.scale(matrix4, x, y, z);
        if (renderState.compilingList != 0) {
            GLState.writeCommand(renderState.programId, GLCommand.GL11_SCALE_F, x, y, z);
        }
    }

    /**
     * The size check comes before the phase check. No local copy is kept, so every valid call is
     * written.
     */
    public static void scissor(int x, int y, int width, int height) {
        RenderState renderState = GLState.current();
                
        if (width < 0 || height < 0) {
            GLState.setError(renderState, 1281, "negative width/height for glScissor: %d/%d", new Object[] { width, height });
            return;
        }
       
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glScissor within glBegin..glEnd", new Object[0]);
            return;
        }
        
        GLState.writeCommand(renderState.programId, GLCommand.GL11_SCISSOR, x, y, width, height);
    }

    /**
     * Stores mode - 0x1D00 in a byte, 0 or 1 for the two accepted modes, and writes only on a
     * change or while compiling. The raw mode also goes to c_2039.f_7124.
     */
    public static void shadeModel(int mode) {
        RenderState renderState = GLState.current();
        
        switch (mode) {
            case 0x1D00: case 0x1D01:
                break;
            default:
                GLState.setError(renderState, 1280, "invalid mode for glShadeModel: %d", new Object[] { mode });
                return;
        }
        
        renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glShadeModel within glBegin..glEnd", new Object[0]);
            return;
        }
        
        byte modeValue;
        // For example, GL mode 0x1D01 is stored as 1, and repeating it outside a list writes
        // nothing.
        if ((modeValue = (byte)(mode - 0x1D00)) != renderState.shadeModel || renderState.compilingList != 0) {
            RenderOptions changes = renderState.listChanges;
            if (changes != null) {
                changes.shadeModelChanged = true;
            }
            renderState.shadeModel = modeValue;
            c_2039.f_7124 = mode;

            GLState.writeIntCommand(renderState.programId, GLCommand.GL11_SHADE_MODEL, mode);
        }
    }

    public static void texCoord2d(double u, double v) {
        texCoord2f((float)u, (float)v);
    }

    /**
     * Targets the state of unit 0x84C0 rather than the active unit, and flags texture unit 0 in
     * listChanges.
     */
    public static void texCoord2f(float u, float v) {
        RenderState renderState = GLState.current();
        
        GlState textureState = GLState.textureUnit(renderState, 0x84C0);
        
        RenderOptions changes = renderState.listChanges;
        if (changes != null) {
            StateFlags flags = GLState.textureFlags(changes, 0);
            flags.texCoords = true;
        }
        
        // r and q are part of the comparison because this call resets them to 0 and 1. If q
        // currently differs from 1, the same u and v are still sent so the reset is carried.
        if (u != textureState.s || v != textureState.t ||
                textureState.r != 0.0f || textureState.q != 1.0f ||
                renderState.compilingList != 0) {
            textureState.s = u;
            textureState.t = v;
            textureState.r = 0.0f;
            textureState.q = 1.0f;

            GLState.writeCommand(renderState.programId, GLCommand.GL11_TEX_COORD_2F, u, v);
        }
    }

    /**
     * Records the client-memory texture coordinate source on the client-active texture unit for
     * drawArrays, like the color and vertex setters.
     */
    private static boolean setTexCoordPointer(int size, int type, int stride, Buffer buffer) {
        RenderState renderState = GLState.current();
        
        if (renderState.vertexArray != 0) {
            GLState.setError(renderState, 1282, "glTexCoordPointer while a VAO is bound", new Object[0]);
            return false;
        }
        if (!validateTexCoordPointer(renderState, size, type, stride)) {
            return false;
        }
        if (renderState.arrayBuffer != 0) {
            throw new UnsupportedOperationException();
        }
        GlState textureState = GLState.clientActiveTextureUnit(renderState);
        textureState.coordBuffer = buffer;
        textureState.coordPosition = buffer.position();
        textureState.coordSize = (byte)(size & 255);
        textureState.coordType = (byte)((type - 5120) & 255);
        textureState.coordStride = stride;
        textureState.coordArrayBuffer = 0;
        return false;
    }

    /**
     * Same structure as colorPointer(long), with the buffer-backed source recorded on the
     * client-active texture unit.
     */
    public static void texCoordPointer(int size, int type, int stride, long buffer_buffer_offset) {
        RenderState renderState = GLState.current();
        
        if (renderState.vertexArray != 0 && renderState.arrayBuffer == 0 && buffer_buffer_offset != 0) {
            GLState.setError(renderState, 1282, "glTexCoordPointer while a VAO is bound", new Object[0]);
            return;
        }
        
        if (!validateTexCoordPointer(renderState, size, type, stride)) {
            return;
        }
        
        if (renderState.arrayBuffer != 0) {
            if (renderState.vertexArray == 0) {
                GlState texState = GLState.clientActiveTextureUnit(renderState);
                texState.coordArrayBuffer = renderState.arrayBuffer;
            }
            if (buffer_buffer_offset < 0 || buffer_buffer_offset > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("oob offset: " + buffer_buffer_offset);
            }
           
            GLState.writeCommand(renderState.programId, GLCommand.GL11_TEX_COORD_POINTER_OFFSET, size, type, stride, (int)buffer_buffer_offset);
            
            return;
        }
        
        throw new UnsupportedOperationException();
    }

    public static void texCoordPointer(int size, int stride, FloatBuffer buffer) {
        // Type is fixed at 5126.
        setTexCoordPointer(size, 5126, stride, buffer);
    }

    /**
     * Only the first float is validated; all four are sent in a 24-byte payload, and the buffer's
     * position is restored.
     */
    public static void texEnv(int target, int pname, FloatBuffer params) {
        if (params.remaining() < 4) {
            throw new IllegalArgumentException();
        }
        
        RenderState renderState = GLState.current();

        if (!validateTexEnv(renderState, target, pname, params.get(params.position()), true)) {
            return;
        }
        
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_TEX_ENV, 24);
        dataBuffer.putInt(target);
        dataBuffer.putInt(pname);
        int start = params.position();
        for (int i = 0; i < 4; i++) {
            dataBuffer.putFloat(params.get());
        }
        params.position(start);
        BufferWriter.endBlock(bufferWriter);
    }

    /**
     * 12-byte payload: target, pname, float param.
     */
    public static void texEnvf(int target, int pname, float param) {
        RenderState renderState = GLState.current();

        if (!validateTexEnv(renderState, target, pname, param, false)) {
            return;
        }
        
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_TEX_ENV_F, 12);
        dataBuffer.putInt(target);
        dataBuffer.putInt(pname);
        dataBuffer.putFloat(param);
        BufferWriter.endBlock(bufferWriter);
    }

    /**
     * The int param widens to double without loss for validation, then is sent as an int.
     */
    public static void texEnvi(int target, int pname, int param) {
        RenderState renderState = GLState.current();
                
        if (!validateTexEnv(renderState, target, pname, param, false)) {
            return;
        }

        GLState.writeCommand(renderState.programId, GLCommand.GL11_TEX_ENV_I, target, pname, param);
    }

    /**
     * Accepts coords 0x2000..0x2003 and three pnames before the phase check; four floats are sent
     * (24 bytes).
     */
    public static void texGen(int coord, int pname, FloatBuffer params) {
        if (params.remaining() < 4) {
            throw new IllegalArgumentException();
        }

        RenderState renderState = GLState.current();
        
        switch (coord) {
            case 0x2000: case 0x2001: case 0x2002: case 0x2003:
                break;
            default:
                GLState.setError(renderState, 1280, "invalid coord for glTexGen: %d", new Object[] { coord });
                return;
        }
        
        switch (pname) {
            case 0x2500: case 0x2501: case 0x2502:
                break;
            default:
                GLState.setError(renderState, 1280, "invalid pname for glTexGen: %d", new Object[] { pname });
                return;
        }

        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glTexGen within glBegin..glEnd", new Object[0]);
            return;
        }

        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_TEX_GEN, 24);
        dataBuffer.putInt(coord);
        dataBuffer.putInt(pname);
        int start = params.position();
        for (int i = 0; i < 4; i++) {
            dataBuffer.putFloat(params.get());
        }
        params.position(start);
        BufferWriter.endBlock(bufferWriter);
    }

    /**
     * Accepts only pname 0x2500. The param is mirrored per coord into the matching c_2039.f_6924
     * entry, then sent.
     */
    public static void texGeni(int coord, int pname, int param) {
        RenderState renderState = GLState.current();

        switch (coord) {
            case 0x2000: case 0x2001: case 0x2002: case 0x2003:
                break;
            default:
                GLState.setError(renderState, 1280, "invalid coord for glTexGeni: %d", new Object[] { coord });
                return;
        }
        switch (pname) {
            case 0x2500:
                break;
            default:
                GLState.setError(renderState, 1280, "invalid pname for glTexGeni: %d", new Object[] { pname });
                return;
        }

        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glTexGeni within glBegin..glEnd", new Object[0]);
            return;
        }

        if (pname == 0x2500) {
            if (coord == 0x2000) {
                c_2039.f_6924.f_4173.f_3075 = param;
            } else if (coord == 0x2001) {
                c_2039.f_6924.f_46.f_3075 = param;
            } else if (coord == 0x2002) {
                c_2039.f_6924.f_4192.f_3075 = param;
            } else if (coord == 0x2003) {
                c_2039.f_6924.f_4081.f_3075 = param;
            }
        }

        GLState.writeCommand(renderState.programId, GLCommand.GL11_TEX_GEN_I, coord, pname, param);
    }

    /**
     * A nine-int header (36 bytes) is followed by the pixels as ints, and the length field is in
     * bytes (remaining * 4). Absolute gets leave the buffer's position unchanged. There is no
     * validation or phase check.
     */
    public static void texSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, IntBuffer pixels) {
        RenderState renderState = GLState.current();
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_TEX_SUB_IMAGE_2D, 36 + (pixels.remaining() << 2));
        dataBuffer.putInt(target);
        dataBuffer.putInt(level);
        dataBuffer.putInt(xoffset);
        dataBuffer.putInt(yoffset);
        dataBuffer.putInt(width);
        dataBuffer.putInt(height);
        dataBuffer.putInt(format);
        dataBuffer.putInt(type);
        dataBuffer.putInt(pixels.remaining() << 2);
        int start = pixels.position();
        int end = start + pixels.remaining();
        for (int i = start; i < end; i++) {
            dataBuffer.putInt(pixels.get(i));
        }
        BufferWriter.endBlock(bufferWriter);
    }
    
    /**
     * Byte variant: the relative bulk put advances pixels, so its position is restored afterwards.
     */
    public static void texSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, ByteBuffer pixels) {
        RenderState renderState = GLState.current();
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_TEX_SUB_IMAGE_2D, 36 + pixels.remaining());
        dataBuffer.putInt(target);
        dataBuffer.putInt(level);
        dataBuffer.putInt(xoffset);
        dataBuffer.putInt(yoffset);
        dataBuffer.putInt(width);
        dataBuffer.putInt(height);
        dataBuffer.putInt(format);
        dataBuffer.putInt(type);
        dataBuffer.putInt(pixels.remaining());
        int start = pixels.position();
        dataBuffer.put(pixels);
        pixels.position(start);
        BufferWriter.endBlock(bufferWriter);
    }

    /**
     * Null pixels are allowed: the length field becomes -1 and no payload follows, for 36 bytes in
     * total. With pixels, the payload is remaining * 4 bytes read by absolute index.
     */
    public static void texImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, IntBuffer pixels) {
        RenderState renderState = GLState.current();
        if (!validateTexImage2D(renderState, target, level, width, height, border)) {
            return;
        }
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_TEX_IMAGE_2D, 36 + (pixels == null ? 0 : pixels.remaining() << 2));
        dataBuffer.putInt(target);
        dataBuffer.putInt(level);
        dataBuffer.putInt(internalformat);
        dataBuffer.putInt(width);
        dataBuffer.putInt(height);
        dataBuffer.putInt(border);
        dataBuffer.putInt(format);
        dataBuffer.putInt(type);
        dataBuffer.putInt(pixels == null ? -1 : pixels.remaining() << 2);
        if (pixels != null) {
            int start = pixels.position();
            int end = start + pixels.remaining();
            for (int i = start; i < end; i++) {
                dataBuffer.putInt(pixels.get(i));
            }
        }
        BufferWriter.endBlock(bufferWriter);
    }

    /**
     * Byte variant of texImage2D: a null buffer gives length -1, otherwise the bytes are
     * bulk-copied and the position is restored.
     */
    public static void texImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, ByteBuffer pixels) {
        RenderState renderState = GLState.current();
        if (!validateTexImage2D(renderState, target, level, width, height, border)) {
            return;
        }
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_TEX_IMAGE_2D, 36 + (pixels == null ? 0 : pixels.remaining()));
        dataBuffer.putInt(target);
        dataBuffer.putInt(level);
        dataBuffer.putInt(internalformat);
        dataBuffer.putInt(width);
        dataBuffer.putInt(height);
        dataBuffer.putInt(border);
        dataBuffer.putInt(format);
        dataBuffer.putInt(type);
        dataBuffer.putInt(pixels == null ? -1 : pixels.remaining());
        if (pixels != null) {
            int start = pixels.position();
            dataBuffer.put(pixels);
            pixels.position(start);
        }
        BufferWriter.endBlock(bufferWriter);
    }
    
    /**
     * param is rounded only for validation, e.g. 9729.4f becomes 9729; the float itself is sent.
     */
    public static void texParameterf(int target, int pname, float param) {
        RenderState renderState = GLState.current();

        if (!validateTexParameter(renderState, target, pname, Math.round(param))) {
            return;
        }
        
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_TEX_PARAMETER_F, 12);
        dataBuffer.putInt(target);
        dataBuffer.putInt(pname);
        dataBuffer.putFloat(param);
        BufferWriter.endBlock(bufferWriter);
    }

    /**
     * Validated as given and sent as three ints.
     */
    public static void texParameteri(int target, int pname, int param) {
        RenderState renderState = GLState.current();

        if (!validateTexParameter(renderState, target, pname, param)) {
            return;
        }
        
        GLState.writeCommand(renderState.programId, GLCommand.GL11_TEX_PARAMETER_I, target, pname, param);
    }

    /**
     * Double variant: the local matrix is translated, and while compiling three doubles (24 bytes)
     * are written.
     */
    public static void translate(double x, double y, double z) {
        RenderState renderState = GLState.current();
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glTranslate within glBegin..glEnd", new Object[0]);
            return;
        }
        
        Matrix4 matrix4 = GLState.currentMatrix(renderState);
        GLState.translate(matrix4, x, y, z);
        if (renderState.compilingList != 0) {
            BufferWriter bufferWriter = renderState.programId;
            ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_TRANSLATE_D, 24);
            dataBuffer.putDouble(x);
            dataBuffer.putDouble(y);
            dataBuffer.putDouble(z);
            BufferWriter.endBlock(bufferWriter);
        }
    }

    public static void translate(float x, float y, float z) {
        RenderState renderState = GLState.current();

        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glTranslate within glBegin..glEnd", new Object[0]);
            return;
        }
        
        Matrix4 matrix4 = GLState.currentMatrix(renderState);
        GLState.translate(matrix4, x, y, z);
        if (renderState.compilingList != 0) {
            GLState.writeCommand(renderState.programId, GLCommand.GL11_TRANSLATE_F, x, y, z);
        }
    }

    public static void vertex2d(double x, double y) {
        vertex3d(x, y, 0.0);
    }

    public static void vertex2f(float x, float y) {
        vertex3f(x, y, 0.0f);
    }

    /**
     * Valid only inside glBegin..glEnd, the reverse of most checks. No local state is kept, and
     * each vertex is written as a 24-byte double triple.
     */
    public static void vertex3d(double x, double y, double z) {
        RenderState renderState = GLState.current();

        if (renderState.lightMode == -1) {
            GLState.setError(renderState, 1282, "glVertex outside glBegin..glEnd", new Object[0]);
            return;
        }
        
        BufferWriter bufferWriter = renderState.programId;
        ByteBuffer dataBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_VERTEX_3D, 24);
        dataBuffer.putDouble(x);
        dataBuffer.putDouble(y);
        dataBuffer.putDouble(z);
        BufferWriter.endBlock(bufferWriter);
    }

    /**
     * Float form with the same inside-block requirement, written as three floats.
     */
    public static void vertex3f(float x, float y, float z) {
        RenderState renderState = GLState.current();

        if (renderState.lightMode == -1) {
            GLState.setError(renderState, 1282, "glVertex outside glBegin..glEnd", new Object[0]);
            return;
        }
        
        GLState.writeCommand(renderState.programId, GLCommand.GL11_VERTEX_3F, x, y, z);
    }

    /**
     * Same structure as colorPointer(long), recording vertexArrayBuffer when no VAO is bound.
     */
    public static void vertexPointerOffset(int size, int type, int stride, long buffer_buffer_offset) {
        RenderState renderState = GLState.current();
        if (renderState.vertexArray != 0 && renderState.arrayBuffer == 0 && buffer_buffer_offset != 0L) {
            GLState.setError(renderState, 1282, "glVertexPointer while a VAO is bound", new Object[0]);
            return;
        }
        if (!validateVertexPointer(renderState, size, type, stride)) {
            return;
        }
        if (renderState.arrayBuffer != 0) {
            if (renderState.vertexArray == 0) {
                renderState.vertexArrayBuffer = renderState.arrayBuffer;
            }
            if (buffer_buffer_offset < 0l || buffer_buffer_offset > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("oob offset: " + buffer_buffer_offset);
            }

            GLState.writeCommand(renderState.programId, GLCommand.GL11_VERTEX_POINTER_OFFSET, size, type, stride, (int)buffer_buffer_offset);

            return;
        }
        throw new UnsupportedOperationException();
    }

    public static void vertexPointer(int size, int stride, FloatBuffer buffer) {
        // Type is fixed at 5126.
        setVertexPointer(size, 5126, stride, buffer);
    }

    /**
     * Records the client-memory vertex source that drawArrays reads under bit 0.
     */
    private static boolean setVertexPointer(int size, int type, int stride, Buffer buffer) {
        RenderState renderState = GLState.current();

        if (renderState.vertexArray != 0) {
            GLState.setError(renderState, 1282, "glVertexPointer while a VAO is bound", new Object[0]);
            return false;
        }
        if (!validateVertexPointer(renderState, size, type, stride)) {
            return false;
        }
        if (renderState.arrayBuffer != 0) {
            throw new UnsupportedOperationException();
        }
        renderState.vertexBuffer = buffer;
        renderState.vertexPosition = buffer.position();
        renderState.vertexSize = (byte)(size & 255);
        renderState.vertexType = (byte)((type - 5120) & 255);
        renderState.vertexStride = stride;
        renderState.vertexArrayBuffer = 0;
        return false;
    }

    /**
     * The negative-size check precedes the phase check. A viewport equal to the stored one is
     * skipped unless compiling, and viewportChanged is flagged only when a change is actually
     * written.
     */
    public static void viewport(int x, int y, int width, int height) {
        RenderState renderState = GLState.current();
        
        if (width < 0 || height < 0) {
            GLState.setError(renderState, 1281, "negative width/height for glViewport: %d/%d", new Object[] { width, height });
            return;
        }
        
        if (renderState.lightMode != -1) {
            GLState.setError(renderState, 1282, "glViewport within glBegin..glEnd", new Object[0]);
            return;
        }
        
        if (x != renderState.viewportX || y != renderState.viewportY ||
                width != renderState.viewportWidth || height != renderState.viewportHeight ||
                renderState.compilingList != 0) {
            RenderOptions changes = renderState.listChanges;
            if (changes != null) {
                changes.viewportChanged = true;
            }
            renderState.viewportX = x;
            renderState.viewportY = y;
            renderState.viewportWidth = width;
            renderState.viewportHeight = height;
            GLState.writeCommand(renderState.programId, GLCommand.GL11_VIEWPORT, x, y, width, height);
        }
    }
}
