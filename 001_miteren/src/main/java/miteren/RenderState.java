package miteren;

import java.nio.Buffer;

/**
 * A mirror of render state. The first constructor builds a root state; the second derives one from
 * a parent, copying some parts and sharing others.
 */
public final class RenderState
{

    public RenderState(BufferWriter programId)
    {
        lightMode = -1;
        blendFunc = 0;
        cullMode = 0;
        texGenMode = 0;
        fogCoordSrc = 0;
        pixelFormat = 0;
        lineScale = 1.0F;
        pointSize = 1.0F;
        clearDepth = 1.0F;
        colorScale = 1.0F;
        shininess = 0.0F;
        fogStart = 0.0F;
        lineWidth = 1.0F;
        shadeModel = 1;
        textureUnit = 0;
        blendIndex = 0;
        drawMode = 0;
        clipFlags = 0;
        framebuffer = 0;
        texture2dMask = 0;
        scissorFlags = 0;
        logicOp = 0;
        parent = null;
        contextId = 0;
        this.programId = programId;
        fogState = null;
        enabledStates = new IntOpenSet();
        // A root state starts with exactly these two states enabled.
        Util.addInt(enabledStates, 3024);
        Util.addInt(enabledStates, 32925);
        modelView = new GlMatrixStack(5888, 32);
        projection = new GlMatrixStack(5889, 32);
        activeMatrix = modelView;
        lightEnables = new IntOpenSet();
        glStates = new GlState[64];
        // glStates must stay at most 256 entries long. This is checked only when assertions are
        // on.
        if(!$assertionsDisabled && glStates.length > 256)
        {
            throw new AssertionError();
        } else
        {
            textureBindings = new IntLookupMap();
            matrixStack = new double[16];
            return;
        }
    }

    public RenderState(RenderState parent, int contextId)
    {
        lightMode = -1;
        blendFunc = 0;
        cullMode = 0;
        texGenMode = 0;
        fogCoordSrc = 0;
        pixelFormat = 0;
        lineScale = 1.0F;
        pointSize = 1.0F;
        clearDepth = 1.0F;
        colorScale = 1.0F;
        shininess = 0.0F;
        fogStart = 0.0F;
        lineWidth = 1.0F;
        shadeModel = 1;
        textureUnit = 0;
        blendIndex = 0;
        drawMode = 0;
        clipFlags = 0;
        framebuffer = 0;
        texture2dMask = 0;
        scissorFlags = 0;
        logicOp = 0;
        this.parent = parent;
        this.contextId = contextId;
        // a context id of -1 gets its own copies of the matrix stacks
        boolean shared = contextId == -1;
        // A new RenderOptions is made, not the parent's, whenever contextId is -1 or the parent
        // has one. Otherwise fogState stays null.
        fogState = !shared && this.parent.fogState == null ? null : new RenderOptions();
        programId = parent.programId;
        // Overwrites the 0 set by the field initializer.
        depth = parent.depth;
        // enabledStates is an independent copy. lightEnables, textureBindings and matrixStack are
        // shared with the parent, so a change to them shows in both states.
        enabledStates = new IntOpenSet(parent.enabledStates);
        // With contextId -1 both stacks are copies; any other id uses the parent's stacks
        // directly.
        modelView = shared ? new GlMatrixStack(parent.modelView) : parent.modelView;
        projection = shared ? new GlMatrixStack(parent.projection) : parent.projection;
        lightEnables = parent.lightEnables;
        // Each non-null parent entry is copied with the same flag. Null slots stay null.
        glStates = new GlState[parent.glStates.length];
        for(int i = 0; i < glStates.length; i++)
        {
            GlState glstate;
            if((glstate = parent.glStates[i]) != null)
                glStates[i] = new GlState(glstate, shared);
        }

        // With copied stacks, activeMatrix must point at this state's own copy: it follows
        // whichever stack the parent had active. Any other matrix is chosen again from the
        // parent's blendFunc.
        if(shared)
            if(parent.activeMatrix == parent.modelView)
                activeMatrix = modelView;
            else
            if(parent.activeMatrix == parent.projection)
                activeMatrix = projection;
            else
                activeMatrix = MatrixSelector.select(this, parent.blendFunc).matrix;
        else
            activeMatrix = parent.activeMatrix;
        colorMaterial = parent.colorMaterial;
        lightMode = parent.lightMode;
        blendFunc = parent.blendFunc;
        cullMode = parent.cullMode;
        texGenMode = parent.texGenMode;
        textureBindings = parent.textureBindings;
        stencilRef = parent.stencilRef;
        depthMask = parent.depthMask;
        fogCoordSrc = parent.fogCoordSrc;
        pixelFormat = parent.pixelFormat;
        colorIndex = parent.colorIndex;
        activeTexture = parent.activeTexture;
        lineScale = parent.lineScale;
        pointSize = parent.pointSize;
        clearDepth = parent.clearDepth;
        colorScale = parent.colorScale;
        shininess = parent.shininess;
        fogStart = parent.fogStart;
        lineWidth = parent.lineWidth;
        shadeModel = parent.shadeModel;
        boundBuffer = parent.boundBuffer;
        frontFace = parent.frontFace;
        fogMode = parent.fogMode;
        polygonMode = parent.polygonMode;
        texGenFlags = parent.texGenFlags;
        unpackBuffer = parent.unpackBuffer;
        stencilMask = parent.stencilMask;
        alphaMode = parent.alphaMode;
        shadeMode = parent.shadeMode;
        readBuffer = parent.readBuffer;
        elementBuffer = parent.elementBuffer;
        vertexIndex = parent.vertexIndex;
        cullFace = parent.cullFace;
        arrayBuffer = parent.arrayBuffer;
        textureUnit = parent.textureUnit;
        blendIndex = parent.blendIndex;
        drawMode = parent.drawMode;
        clipFlags = parent.clipFlags;
        framebuffer = parent.framebuffer;
        texture2dMask = parent.texture2dMask;
        scissorFlags = parent.scissorFlags;
        logicOp = parent.logicOp;
        matrixStack = parent.matrixStack;
    }

    public int depth = 0;
    public final int contextId;
    public final BufferWriter programId;
    public final RenderOptions fogState;
    public final RenderState parent;
    public final IntOpenSet enabledStates;
    public final IntOpenSet lightEnables;
    public final IntLookupMap textureBindings;
    public final GlState glStates[];
    public final GlMatrixStack modelView;
    public final GlMatrixStack projection;
    public GlMatrixStack activeMatrix;
    public final double matrixStack[];
    /**
     * Always null.
     */
    public static final BufferWriter NULL_WRITER = null;
    /**
     * Each thread gets its own value.
     */
    public static final ThreadLocal CURRENT = new PerThreadContext();
    public Buffer boundBuffer;
    public Buffer unpackBuffer;
    public Buffer elementBuffer;
    public int arrayBuffer;
    public int pixelFormat;
    public int framebuffer;
    public int readBuffer;
    public int frontFace;
    public int stencilMask;
    public int stencilRef;
    public int texGenFlags;
    public int textureUnit;
    public int activeTexture;
    public byte lightMode;
    public byte colorMaterial = 0;
    public int colorIndex;
    public int vertexIndex;
    public byte blendFunc;
    public byte cullMode;
    public byte cullFace;
    public byte polygonMode;
    public byte texGenMode;
    public int logicOp;
    public int texture2dMask;
    public int blendIndex;
    public int drawMode;
    public float lineScale;
    public float pointSize;
    public float clearDepth;
    public float colorScale;
    public float shininess;
    public float fogStart;
    public float lineWidth;
    public byte alphaMode;
    public byte fogMode;
    public byte shadeModel;
    public int fogCoordSrc;
    public byte shadeMode;
    public int scissorFlags;
    public int clipFlags;
    public boolean depthMask;
    public static GlInfo glInfo;
    static final boolean $assertionsDisabled = !(RenderState.class).desiredAssertionStatus();

}
