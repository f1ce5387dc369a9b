/*
 * Mirrors pipeline state for rendering: enabled capabilities, matrix stacks, buffer bindings,
 * current color and normal, and per-slot GlState entries. The first constructor builds a root
 * state with fixed defaults. The second derives a child from a parent, copying plain values and,
 * field by field, either copying or sharing the collections. With contextId -1 the child gets its
 * own matrices, its own GlState copies and a fresh listChanges, while otherwise the matrices are
 * the parent's objects. CURRENT is a per-thread holder of type PerThreadContext.
 */
package miteren;

import java.nio.Buffer;

public final class RenderState
{

    public RenderState(BufferWriter programId)
    {
        lightMode = -1;
        blendFunc = 0;
        vertexType = 0;
        normalType = 0;
        pixelUnpackBuffer = 0;
        colorArrayBuffer = 0;
        // The current color starts at 1 in each channel and the normal at (0, 0, 1).
        colorRed = 1.0F;
        colorGreen = 1.0F;
        colorBlue = 1.0F;
        colorAlpha = 1.0F;
        normalX = 0.0F;
        normalY = 0.0F;
        normalZ = 1.0F;
        shadeModel = 1;
        textureUnit = 0;
        vertexArrayBuffer = 0;
        pixelPackBuffer = 0;
        copyReadBuffer = 0;
        normalArrayBuffer = 0;
        elementArrayBuffer = 0;
        uniformBuffer = 0;
        vertexArray = 0;
        parent = null;
        contextId = 0;
        this.programId = programId;
        listChanges = null;
        enabledCaps = new IntHashSet();
        // Two capability ids start out enabled in every root state.
        BytecodeUtil.addInt(enabledCaps, 3024);
        BytecodeUtil.addInt(enabledCaps, 32925);
        modelView = new Matrix4(5888, 32);
        projection = new Matrix4(5889, 32);
        // modelView is the active matrix until other code changes it.
        activeMatrix = modelView;
        vboNames = new IntHashSet();
        glStates = new GlState[64];
        // The assertion requires at most 256 slots. With assertions off, the check is skipped and
        // the else branch runs, so displayLists and matrixScratch are set either way.
        if(!$assertionsDisabled && glStates.length > 256)
        {
            throw new AssertionError();
        } else
        {
            displayLists = new IntHashMap();
            matrixScratch = new double[16];
            return;
        }
    }

    public RenderState(RenderState parent, int contextId)
    {
        // These defaults match the root constructor, and each one is replaced below by the
        // parent's value.
        lightMode = -1;
        blendFunc = 0;
        vertexType = 0;
        normalType = 0;
        pixelUnpackBuffer = 0;
        colorArrayBuffer = 0;
        colorRed = 1.0F;
        colorGreen = 1.0F;
        colorBlue = 1.0F;
        colorAlpha = 1.0F;
        normalX = 0.0F;
        normalY = 0.0F;
        normalZ = 1.0F;
        shadeModel = 1;
        textureUnit = 0;
        vertexArrayBuffer = 0;
        pixelPackBuffer = 0;
        copyReadBuffer = 0;
        normalArrayBuffer = 0;
        elementArrayBuffer = 0;
        uniformBuffer = 0;
        vertexArray = 0;
        this.parent = parent;
        this.contextId = contextId;
        // a context id of -1 gets its own copies of the matrix stacks
        boolean shared = contextId == -1;
        // A new RenderOptions is made, not the parent's, whenever contextId is -1 or the parent
        // has one. Otherwise listChanges stays null.
        listChanges = !shared && this.parent.listChanges == null ? null : new RenderOptions();
        programId = parent.programId;
        depth = parent.depth;
        // enabledCaps is an independent copy. vboNames, displayLists and matrixScratch are
        // shared with the parent, so a change to them shows in both states.
        enabledCaps = new IntHashSet(parent.enabledCaps);
        modelView = shared ? new Matrix4(parent.modelView) : parent.modelView;
        projection = shared ? new Matrix4(parent.projection) : parent.projection;
        vboNames = parent.vboNames;
        // The child has as many slots as the parent. Null slots stay null, and each filled slot
        // gets a new GlState built with the shared flag.
        glStates = new GlState[parent.glStates.length];
        for(int i = 0; i < glStates.length; i++)
        {
            GlState glstate;
            if((glstate = parent.glStates[i]) != null)
                glStates[i] = new GlState(glstate, shared);
        }

        // With its own matrices, the child points at its own copy of whichever matrix the parent
        // had active. textureUnitAt is called after glStates is filled and with parent.blendFunc,
        // because this.blendFunc is only copied further down. Without its own matrices, the child
        // uses the parent's active matrix object.
        if(shared)
            if(parent.activeMatrix == parent.modelView)
                activeMatrix = modelView;
            else
            if(parent.activeMatrix == parent.projection)
                activeMatrix = projection;
            else
                activeMatrix = GLState.textureUnitAt(this, parent.blendFunc).matrixStack;
        else
            activeMatrix = parent.activeMatrix;
        // From here on, scalar state and buffer references are copied from the parent. Buffer
        // objects such as vertexBuffer end up shared, not duplicated.
        vertexSize = parent.vertexSize;
        lightMode = parent.lightMode;
        blendFunc = parent.blendFunc;
        vertexType = parent.vertexType;
        normalType = parent.normalType;
        displayLists = parent.displayLists;
        vertexPosition = parent.vertexPosition;
        compileOnly = parent.compileOnly;
        pixelUnpackBuffer = parent.pixelUnpackBuffer;
        colorArrayBuffer = parent.colorArrayBuffer;
        compilingList = parent.compilingList;
        activeTexture = parent.activeTexture;
        colorRed = parent.colorRed;
        colorGreen = parent.colorGreen;
        colorBlue = parent.colorBlue;
        colorAlpha = parent.colorAlpha;
        normalX = parent.normalX;
        normalY = parent.normalY;
        normalZ = parent.normalZ;
        shadeModel = parent.shadeModel;
        vertexBuffer = parent.vertexBuffer;
        colorStride = parent.colorStride;
        fogMode = parent.fogMode;
        colorType = parent.colorType;
        colorPosition = parent.colorPosition;
        colorBuffer = parent.colorBuffer;
        normalStride = parent.normalStride;
        alphaMode = parent.alphaMode;
        shadeMode = parent.shadeMode;
        vertexStride = parent.vertexStride;
        normalBuffer = parent.normalBuffer;
        error = parent.error;
        colorSize = parent.colorSize;
        arrayBuffer = parent.arrayBuffer;
        textureUnit = parent.textureUnit;
        vertexArrayBuffer = parent.vertexArrayBuffer;
        pixelPackBuffer = parent.pixelPackBuffer;
        copyReadBuffer = parent.copyReadBuffer;
        normalArrayBuffer = parent.normalArrayBuffer;
        elementArrayBuffer = parent.elementArrayBuffer;
        uniformBuffer = parent.uniformBuffer;
        vertexArray = parent.vertexArray;
        matrixScratch = parent.matrixScratch;
        normalPosition = parent.normalPosition;
        viewportX = parent.viewportX;
        viewportY = parent.viewportY;
        viewportWidth = parent.viewportWidth;
        viewportHeight = parent.viewportHeight;
    }

    public int depth = 0;
    /**
     * -1 means the state got its own matrix copies. A root state has 0.
     */
    public final int contextId;
    public final BufferWriter programId;
    public final RenderOptions listChanges;
    /**
     * Null only for a root state.
     */
    public final RenderState parent;
    public final IntHashSet enabledCaps;
    public final IntHashSet vboNames;
    public final IntHashMap displayLists;
    public final GlState glStates[];
    public final Matrix4 modelView;
    public final Matrix4 projection;
    /**
     * Points at modelView, at projection, or at a texture unit's matrix stack.
     */
    public Matrix4 activeMatrix;
    public final double matrixScratch[];
    /**
     * Always null.
     */
    public static final BufferWriter NULL_WRITER = null;
    public static final ThreadLocal CURRENT = new PerThreadContext();
    public Buffer vertexBuffer;
    public Buffer colorBuffer;
    public Buffer normalBuffer;
    public int arrayBuffer;
    public int colorArrayBuffer;
    public int normalArrayBuffer;
    public int vertexStride;
    public int colorStride;
    public int normalStride;
    public int vertexPosition;
    public int colorPosition;
    public int textureUnit;
    public int activeTexture;
    public byte lightMode;
    public byte vertexSize = 0;
    public int compilingList;
    public int error;
    public byte blendFunc;
    public byte vertexType;
    public byte colorSize;
    public byte colorType;
    public byte normalType;
    public int vertexArray;
    public int elementArrayBuffer;
    public int vertexArrayBuffer;
    public int pixelPackBuffer;
    public float colorRed;
    public float colorGreen;
    public float colorBlue;
    public float colorAlpha;
    public float normalX;
    public float normalY;
    public float normalZ;
    public byte alphaMode;
    public byte fogMode;
    public byte shadeModel;
    public int pixelUnpackBuffer;
    public byte shadeMode;
    public int uniformBuffer;
    public int copyReadBuffer;
    public boolean compileOnly;
    public int normalPosition;
    public int viewportX;
    public int viewportY;
    public int viewportWidth;
    public int viewportHeight;
    /**
     * Static, so it is shared by every state and null until assigned.
     */
    public static GlInfo glInfo;
    static final boolean $assertionsDisabled = !(RenderState.class).desiredAssertionStatus();

}
