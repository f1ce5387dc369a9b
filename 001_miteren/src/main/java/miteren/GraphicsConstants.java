/*
 * Fetches the block-state values and four indices from RegistryUtil once, and derives two buffer
 * sizes from the number of block states.
 */
package miteren;

import unnamed.c_3139;

public class GraphicsConstants
{
    public static final c_3139[] blockStates;
    public static final int lightBufferSize;
    public static final int vertexBufferSize;
    public static final int stoneIndex;

    static {
        blockStates = RegistryUtil.blockStateValues();
        stoneIndex = RegistryUtil.indexOf(c_3139.f_1499);
        cobbleIndex = RegistryUtil.indexOf(c_3139.f_1141);
        grassIndex = RegistryUtil.indexOf(c_3139.f_7289);
        leavesIndex = RegistryUtil.indexOf(c_3139.f_1754);
        // Shift binds looser than +, so this is 1 + ((n + 1) << 2) * 3: for n = 10 states, 1 + 44
        // * 3 = 133; vertexBufferSize is 1 + 9n, so 91 for the same n.
        lightBufferSize = 1 + (GraphicsConstants.blockStates.length + 1 << 2) * 3;
        vertexBufferSize = 1 + GraphicsConstants.blockStates.length * 3 * 3;
    }

    public static final int cobbleIndex;
    public static final int grassIndex;
    public static final int leavesIndex;
}
