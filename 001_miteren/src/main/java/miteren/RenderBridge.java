package miteren;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.function.Function;

import unnamed.c_1218;
import unnamed.c_1318;
import unnamed.c_1360;
import unnamed.c_1381;
import unnamed.c_1484;
import unnamed.c_150;
import unnamed.c_1636;
import unnamed.c_1652;
import unnamed.c_1996;
import unnamed.c_2063;
import unnamed.c_2355;
import unnamed.c_2525;
import unnamed.c_2738;
import unnamed.c_2795;
import unnamed.c_2812;
import unnamed.c_2932;
import unnamed.c_2941;
import unnamed.c_3139;
import unnamed.c_543;
import unnamed.c_619;
import unnamed.c_648;
import unnamed.c_683;

/**
 * The model and chunk render calls that differ between Forge (ForgeRenderBridge) and the plain
 * game (NoOpHooks); ClientProxy.hooks holds the one in use.
 */
public interface RenderBridge {
	c_2932 bakeModel(PaletteDecoder state, String slot, int color, int format, boolean culling, boolean ambientOcclusion);

	void renderBlockChunk(ChunkRegion region, c_619 pos, int blocks, int width, int height, long[] metadata, QuadBuffer[] output, c_683[] state, ChunkStats map);

	void applyModelTransform(c_2932 model, boolean keepTransform, c_2795 cameraTransform, int callListId, ScratchBuffers scratch);

	Object getTileData(c_2812 tile, c_1360 delegate);

	void dumpModelTransforms(c_2932 model, PrintWriter s);

	void registerIcons(Map index);

	boolean registerCommands(c_1636 serverStartingEvent);

	boolean canRenderInLayer2(c_1652 extended, c_1484 layer);

	void preDrawBatch();

	boolean loadModelFile(String path, Map i, Queue required, Set visited);

	int loadCustomModel(c_543 checkModel, c_1360 location, c_1218 resources, Function uvMap);

	void setCullingEnabled(boolean opacity);

	void dumpExtendedState(c_1652 input, PrintWriter s);

	void renderBlockModel(c_1652 state, c_2932 model, int color, int format, ScratchBuffers scratch);

	int getRenderPass();

	c_1652 getExtendedState2(c_1652 in, c_648 world, c_150 pos);

	boolean isInFrustumPass(c_2738 target, int renderPass, double[] frustum);

	void renderChunkLayer(c_1318 layer, ChunkRegion chunks, c_619 pos, int blocks, int width, int height, c_683[] state, ChunkStats render);

	c_2932 applyCameraTransform(c_2932 model, c_3139 mode, boolean leftHand);

	boolean isClientCommand(c_2941 sender, String command);

	boolean shouldRenderInPass(c_1996 state, int pass);

	void drawBatch(int vbo);

	Collection getModelDependencies(c_543 model);

	void setTileData(c_2812 entity, Object data);

	int getFormatElementCount(c_2525 quad);

	boolean loadModelDependencies(String id, PaletteDecoder stateIn, Set checkModels, Collection remaining, Set visitedSet);

	void dumpQuadInfo(c_2525 quad, PrintWriter s);

	c_2525 createQuad(int[] data, int start, int end, int color, c_2355 facing, c_543 atlas, boolean hidden, c_2063 f);

	void onTextureStitched(c_1381 manager);
}
