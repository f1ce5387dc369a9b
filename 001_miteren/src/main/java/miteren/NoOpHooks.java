/*
 * Implements RenderBridge with default behavior. Some hooks forward to static Constants2 render
 * and build routines. The rest return their input unchanged, return fixed values (0, null, true,
 * false, an empty list, 7), or do nothing. createQuad is the one hook with its own logic: it packs
 * four vertices into a 28-int array, can shade their colors, and wraps the result in a c_2525.
 */
package miteren;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Collections;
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

final class NoOpHooks implements RenderBridge {
	@Override
	public final c_1652 getExtendedState2(c_1652 state, c_648 view, c_150 pos) {
		return state;
	}

	@Override
	public final void renderBlockModel(c_1652 state, c_2932 model, int x, int y, ScratchBuffers buffers) {
		Constants2.renderBlockModel(state, model, x, y, buffers);
	}

	@Override
	public final int loadCustomModel(c_543 sprite, c_1360 key, c_1218 source, Function mapper) {
		return 0;
	}

	@Override
	public final c_2932 bakeModel(PaletteDecoder decoder, String name, int x, int y, boolean flag, boolean secondFlag) {
		return null;
	}

	@Override
	public final void dumpExtendedState(c_1652 state, PrintWriter writer) {

	}

	@Override
	public final c_2932 applyCameraTransform(c_2932 model, c_3139 transform, boolean flag) {
		return model;
	}

	@Override
	public final void dumpModelTransforms(c_2932 model, PrintWriter writer) {

	}

	@Override
	public final c_2525 createQuad(int[] data, int start, int end, int tintIndex, c_2355 face, c_543 sprite, boolean shade, c_2063 format) {
		// 28 ints hold 4 vertices of 7 ints each; the shading step below relies on this layout and
		// reads the color at offset 3 of each vertex.
		int[] quadData = new int[28];

		// With OptiFine, each vertex copies only stride ints and the rest of its 7-int slot
		// stays zero.
		if (ModFlags.optiFineVertexFormat) {
			int offset = start;
			int target = 0;

			// each of the 4 vertices occupies 7 ints in the baked quad
			for(int vertex = 0; vertex<4; vertex++) {
				System.arraycopy(data, offset, quadData, target, BakedBlockModel.VERTEX_INTS);
				offset+=BakedBlockModel.VERTEX_INTS;
				target+=7;
			}
		} else {
			// The range from start to end is copied as one block, so it must fit in 28 ints; a
			// longer range makes arraycopy throw an IndexOutOfBoundsException.
			System.arraycopy(data, start, quadData, 0, end-start);
		}

		// Shading is skipped when shade is false or the face is c_2355.f_9803.
		if (shade && face != c_2355.f_9803) {
			// Faces share a multiplier in pairs: ordinal>>>1 maps ordinals 0 and 1 to index 0, 2
			// and 3 to index 1, and 4 and 5 to index 2.
			float shadeFactor = RenderConstants2.SHADE_MULTIPLIERS[face.ordinal()>>>1];
			int colorIndex = 3;
			int vertex = 0;

			// scale the color int of every vertex
			while (vertex<4) {
				// colorIndex steps 3, 10, 17 and 24, the fourth int of each vertex, and the same
				// factor scales all three channels.
				quadData[colorIndex] = Constants2.blendNormalAt(quadData[colorIndex], shadeFactor, shadeFactor, shadeFactor);
				vertex++;
				colorIndex+=7;
			}
		}

		return new c_2525(quadData, tintIndex, face, sprite);
	}

	@Override
	public final boolean isInFrustumPass(c_2738 element, int index, double[] bounds) {
		return true;
	}

	@Override
	public final boolean shouldRenderInPass(c_1996 target, int index) {
		return true;
	}

	@Override
	public final void dumpQuadInfo(c_2525 quad, PrintWriter writer) {

	}

	@Override
	public final boolean isClientCommand(c_2941 target, String name) {
		return Constants2.matchesName(target, name, false);
	}

	@Override
	public final boolean loadModelFile(String name, Map map, Queue queue, Set set) {
		return false;
	}

	@Override
	public final boolean registerCommands(c_1636 target) {
		return Constants2.isSupported(target);
	}

	@Override
	public final boolean loadModelDependencies(String name, PaletteDecoder decoder, Set set, Collection collection, Set secondSet) {
		return false;
	}

	@Override
	public final boolean canRenderInLayer2(c_1652 state, c_1484 type) {
		// True only when the object reached through m_2321().m_6126() is the same reference as
		// type.
		return state.m_2321().m_6126() == type;
	}

	@Override
	public final void registerIcons(Map map) {

	}

	@Override
	public final void drawBatch(int value) {

	}

	@Override
	public final Collection getModelDependencies(c_543 sprite) {
		return Collections.emptyList();
	}

	@Override
	public final void renderChunkLayer(c_1318 layers, ChunkRegion region, c_619 section, int x, int y, int z, c_683[] targets, ChunkStats context) {
		Constants2.buildSectionLayers(layers, region, section, x, y, z, targets, context);
	}

	@Override
	public final void renderBlockChunk(ChunkRegion region, c_619 section, int x, int y, int z, long[] positions, QuadBuffer[] buffers, c_683[] targets, ChunkStats context) {
		// targets is not passed on; only the other arguments reach Constants2.buildSectionQuads.
		Constants2.buildSectionQuads(region, section, x, y, z, positions, buffers, context);
	}

	@Override
	public final void onTextureStitched(c_1381 target) {

	}

	@Override
	public final void setCullingEnabled(boolean enabled) {

	}

	@Override
	public final int getRenderPass() {
		return 0;
	}

	@Override
	public final void setTileData(c_2812 holder, Object value) {

	}

	@Override
	public final void applyModelTransform(c_2932 model, boolean flag, c_2795 target, int index, ScratchBuffers buffers) {
		Constants2.renderModel(model, flag, target, index, buffers);
	}

	@Override
	public final Object getTileData(c_2812 holder, c_1360 key) {
		return null;
	}

	@Override
	public final void preDrawBatch() {

	}

	@Override
	public final int getFormatElementCount(c_2525 quad) {
		// 7 matches the per-vertex stride that createQuad writes.
		return 7;
	}

	public NoOpHooks() {

	}
}
