/*
 * A block model keeps its quads, display transforms and item overrides as packed int and byte
 * arrays, and decodes them only when asked. Quads are unpacked once by Constants2.unpackQuads into
 * quadCache, unless a parent is set; in that case Constants2.getQuads supplies them on every call.
 * m_1457 decodes packedTransforms into eight per-slot transforms, and handlePerspective turns the
 * same data into a 4x4 matrix through Constants2.partTransform. m_9771 parses overrideData into
 * override records. The three boolean getters return the constructor's ambientOcclusion, gui3d and
 * sideLitFlag arguments unchanged.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Matrix4f;

import org.apache.commons.lang3.tuple.Pair;
import org.lwjgl.util.vector.Vector3f;

import unnamed.c_1218;
import unnamed.c_1250;
import unnamed.c_1652;
import unnamed.c_1945;
import unnamed.c_2063;
import unnamed.c_2355;
import unnamed.c_2932;
import unnamed.c_3024;
import unnamed.c_3139;
import unnamed.c_543;
import unnamed.c_920;

public final class BakedBlockModel implements c_2932 {
    /**
     * One list per side, filled on the first m_6553 call without locking; volatile lets other
     * threads see the finished array.
     */
    private volatile List[] quadCache;
    /**
     * When non-null, quads are built by Constants2.getQuads and quadCache is never filled.
     */
    public final LookupTables parent;
    private boolean ambientOcclusion;
    private c_543 cameraTransforms;
    /**
     * Packed quad data, handed with sideLit to Constants2.unpackQuads.
     */
    public final int[] packedData;
    /**
     * Element 0 is a mask with one 4-bit flag group per slot, and float bits follow it in groups
     * of three ints per vector; null means default transforms.
     */
    public final int[] packedTransforms;
    /**
     * Packed override records read by m_9771; null gives the empty default override list.
     */
    public final byte[] overrideData;
    /**
     * Used only for unpacking quads, separate from sideLitFlag, which m_3363 returns.
     */
    public final boolean sideLit;
    private boolean gui3d;
    private boolean sideLitFlag;
    public static final c_2063 DEFAULT_FORMAT;
    /**
     * Static initializers run in textual order, so this is set before the static block builds
     * EMPTY and its constructor check.
     */
    private static boolean assertionsOff = !BakedBlockModel.class.desiredAssertionStatus();
    public static final int[] EMPTY_DATA;
    public static final BakedBlockModel EMPTY;
    public static final int VERTEX_BYTES;
    public static final int VERTEX_INTS;


    /**
     * Arrays are stored by reference; with assertions on, the length must be 1 plus 3 per set mask
     * bit, e.g. mask 0x31 has three set bits, so length 10.
     */
    public BakedBlockModel(final int[] packedData, final boolean sideLit, final boolean gui3d, final boolean ambientOcclusion, final boolean sideLitFlag, final c_543 cameraTransforms, final int[] packedTransforms, final byte[] overrideData, final LookupTables parent) {
        if (!BakedBlockModel.assertionsOff && packedTransforms != null) {
            final int mask = packedTransforms[0];
            if (1 + Integer.bitCount(mask) * 3 != packedTransforms.length) {
                throw new AssertionError();
            }
        }
        this.packedData = packedData;
        this.sideLit = sideLit;
        this.gui3d = gui3d;
        this.ambientOcclusion = ambientOcclusion;
        this.sideLitFlag = sideLitFlag;
        this.cameraTransforms = cameraTransforms;
        this.packedTransforms = packedTransforms;
        this.overrideData = overrideData;
        this.parent = parent;
    }

    /**
     * Each record is a run of name/float predicate pairs followed by one name; records repeat
     * until the buffer is exhausted, and a null array gives c_3024.f_10560.
     */
    @Override
    public final c_3024 m_9771() {
        if (this.overrideData == null) {
            return c_3024.f_10560;
        }
        final ArrayList list = new ArrayList();
        final ByteBuffer wrap = ByteBuffer.wrap(this.overrideData);
        do {
            // The returned position marks where this record's predicate pairs stop; the name read
            // after the loop goes with them into one c_1250.
            final int end = Constants2.namePosition(wrap);
            // A LinkedHashMap keeps the predicates in the order they appear in the data.
            final LinkedHashMap<c_1218, Float> predicates = new LinkedHashMap<c_1218, Float>();
            while (wrap.position() < end) {
                predicates.put(new c_1218(Constants2.readName(wrap)), wrap.getFloat());
            }
            list.add(new c_1250(new c_1218(Constants2.readName(wrap)), (Map)predicates));
        } while (wrap.hasRemaining());
        return new c_3024((List)list);
    }

    /**
     * Slots whose flag group is zero keep the default c_920.f_3320, and a null packedTransforms
     * gives c_1945.f_5532.
     */
    @Override
    public final c_1945 m_1457() {
        if (this.packedTransforms == null) {
            return c_1945.f_5532;
        }
        final c_920 defaultTransform = c_920.f_3320;
        c_920 transform0 = defaultTransform;
        c_920 transform1 = defaultTransform;
        c_920 transform2 = defaultTransform;
        c_920 transform3 = defaultTransform;
        c_920 transform4 = defaultTransform;
        c_920 transform5 = defaultTransform;
        c_920 transform6 = defaultTransform;
        c_920 transform7 = defaultTransform;
        // one 4-bit flag group per transform slot, telling which vectors follow in the packed data
        final int mask = this.packedTransforms[0];
        int index = 1;
        for (int slot = 0; slot < 8; ++slot) {
            // Slot s uses bits 4s to 4s+3; e.g. mask 0x50 gives slot 1 the flags 5, so translation
            // and scale are read and rotation stays default.
            final int flags = mask >>> (slot << 2) & 0xF;
            if (flags != 0) {
                Vector3f translation;
                Vector3f rotation;
                Vector3f scale;
                // With bit 0x8 set the slot takes all three default vectors and reads nothing,
                // whatever the other bits say.
                if ((flags & 0x8) == 0x0) {
                    translation = c_920.f_3320.f_10366;
                    rotation = c_920.f_3320.f_8719;
                    scale = c_920.f_3320.f_3405;
                    if ((flags & 0x1) != 0x0) {
                        // index moves on three ints per vector read, in the order translation,
                        // rotation, scale, so the packed data must follow that order.
                        translation = new Vector3f(Float.intBitsToFloat(this.packedTransforms[index++]), Float.intBitsToFloat(this.packedTransforms[index++]), Float.intBitsToFloat(this.packedTransforms[index++]));
                    }
                    if ((flags & 0x2) != 0x0) {
                        // Multiplying by -57.29578, which is -180/π, turns stored radians into
                        // degrees with the sign reversed.
                        rotation = new Vector3f(Float.intBitsToFloat(this.packedTransforms[index++]) * -57.29578f, Float.intBitsToFloat(this.packedTransforms[index++]) * -57.29578f, Float.intBitsToFloat(this.packedTransforms[index++]) * -57.29578f);
                    }
                    if ((flags & 0x4) != 0x0) {
                        scale = new Vector3f(Float.intBitsToFloat(this.packedTransforms[index++]), Float.intBitsToFloat(this.packedTransforms[index++]), Float.intBitsToFloat(this.packedTransforms[index++]));
                    }
                } else {
                    translation = c_920.f_3320.f_10366;
                    rotation = c_920.f_3320.f_8719;
                    scale = c_920.f_3320.f_3405;
                }
                // The c_920 constructor takes rotation first, unlike the read order.
                final c_920 transform = new c_920(rotation, translation, scale);
                // Only places the transform in its slot's local; slot is always 0 to 7, so the
                // default branch is never reached.
                switch (slot) {
                    case 0: {
                        transform0 = transform;
                        continue;
                    }
                    case 1: {
                        transform1 = transform;
                        continue;
                    }
                    case 2: {
                        transform2 = transform;
                        continue;
                    }
                    case 3: {
                        transform3 = transform;
                        continue;
                    }
                    case 4: {
                        transform4 = transform;
                        continue;
                    }
                    case 5: {
                        transform5 = transform;
                        continue;
                    }
                    case 6: {
                        transform6 = transform;
                        continue;
                    }
                    case 7: {
                        transform7 = transform;
                        continue;
                    }
                    default: {
                        throw new IllegalStateException();
                    }
                }
            }
        }
        return new c_1945(transform0, transform1, transform2, transform3, transform4, transform5, transform6, transform7);
    }

    @Override
    public final boolean m_9164() {
        return this.ambientOcclusion;
    }

    @Override
    public final boolean m_7581() {
        return this.gui3d;
    }

    @Override
    public final boolean m_3363() {
        return this.sideLitFlag;
    }

    /**
     * May be null, as it is for EMPTY.
     */
    @Override
    public final c_543 m_2879() {
        return this.cameraTransforms;
    }

    /**
     * The state argument is not used; the side picks the list through Constants2.sideIndex.
     */
    @Override
    public final List m_6553(final c_1652 state, final c_2355 side, final long rand) {
        if (this.parent != null) {
            return Constants2.getQuads(this.parent, this, side, rand);
        }
        // Reads the volatile field once, so the null check and the indexing use the same array.
        List[] quads = this.quadCache;
        if (quads == null) {
            quads = (this.quadCache = Constants2.unpackQuads(this.packedData, this.sideLit));
        }
        return quads[Constants2.sideIndex(side)];
    }

    @Override
    public final Pair handlePerspective(final c_3139 transformType) {
        final DoubleBuffer buffer = Constants2.partTransform(this.packedTransforms, transformType, false, null, null, null);
        final Matrix4f matrix4f = new Matrix4f();
        // A null buffer stands for no transform, so the identity matrix is returned.
        if (buffer == null) {
            matrix4f.m00 = 1.0f;
            matrix4f.m11 = 1.0f;
            matrix4f.m22 = 1.0f;
            matrix4f.m33 = 1.0f;
        }
        else {
            // The buffer holds 16 values column by column, so element 4 goes to m01 and element 12
            // to m03.
            matrix4f.m00 = (float)buffer.get(0);
            matrix4f.m10 = (float)buffer.get(1);
            matrix4f.m20 = (float)buffer.get(2);
            matrix4f.m30 = (float)buffer.get(3);
            matrix4f.m01 = (float)buffer.get(4);
            matrix4f.m11 = (float)buffer.get(5);
            matrix4f.m21 = (float)buffer.get(6);
            matrix4f.m31 = (float)buffer.get(7);
            matrix4f.m02 = (float)buffer.get(8);
            matrix4f.m12 = (float)buffer.get(9);
            matrix4f.m22 = (float)buffer.get(10);
            matrix4f.m32 = (float)buffer.get(11);
            matrix4f.m03 = (float)buffer.get(12);
            matrix4f.m13 = (float)buffer.get(13);
            matrix4f.m23 = (float)buffer.get(14);
            matrix4f.m33 = (float)buffer.get(15);
        }
        // The model itself is returned as the first element, paired with the matrix.
        return (Pair)Pair.of((Object)this, (Object)matrix4f);
    }

    static {
        EMPTY_DATA = new int[3];
        // The shared empty model has three zero ints of quad data, ambient occlusion on, and no
        // transforms, overrides or parent.
        EMPTY = new BakedBlockModel(BakedBlockModel.EMPTY_DATA, false, false, true, false, null, null, null, null);
        DEFAULT_FORMAT = Constants2.createFormat();
        // A vertex is 24 bytes (6 ints) with OptiFine, otherwise 28 bytes (7 ints).
        VERTEX_BYTES = (ModFlags.optiFineVertexFormat ? 24 : 28);
        VERTEX_INTS = BakedBlockModel.VERTEX_BYTES / 4;
    }
}
