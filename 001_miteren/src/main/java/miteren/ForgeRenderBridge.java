/*
 * Implements RenderBridge for the Forge client by forwarding most calls either to ModelHelper2 or
 * to Forge hooks and Forge-specific methods called on the objects passed in. The class holds no
 * state, so each call stands alone. A few methods carry their own logic: loadCustomModel folds a
 * loader's two answers into -1, 0 or 1, isInFrustumPass combines a pass check with a bounding-box
 * test, and the three dump methods print model transforms, unlisted block properties and quad
 * details to a PrintWriter.
 */
package miteren;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.function.Function;

import javax.vecmath.Matrix4f;

import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.common.property.IExtendedBlockState;
import net.minecraftforge.common.property.IUnlistedProperty;

import org.apache.commons.lang3.tuple.Pair;

import unnamed.c_1218;
import unnamed.c_1227;
import unnamed.c_1291;
import unnamed.c_1318;
import unnamed.c_1360;
import unnamed.c_1381;
import unnamed.c_1484;
import unnamed.c_150;
import unnamed.c_1636;
import unnamed.c_1652;
import unnamed.c_1996;
import unnamed.c_2063;
import unnamed.c_2115;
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

/** Glue code for Forge model rendering functions. */
public final class ForgeRenderBridge implements RenderBridge {

	@Override
	public final c_2932 bakeModel(final PaletteDecoder state, final String slot, final int color, final int format, final boolean culling, final boolean ambientOcclusion) {
		return ModelHelper2.bakeModel(state, slot, color, format, culling, ambientOcclusion);
	}

	@Override
	public final void renderBlockChunk(final ChunkRegion region, final c_619 pos, final int blocks, final int width, final int height, final long[] metadata, final QuadBuffer[] output, final c_683[] state, final ChunkStats map) {
		ModelHelper2.renderChunk(region, pos, blocks, width, height, metadata, output, state, map);
	}

	@Override
	public final void applyModelTransform(final c_2932 model, final boolean keepTransform, final c_2795 cameraTransform, final int callListId, final ScratchBuffers scratch) {
		ModelHelper2.putQuadsTinted(model, keepTransform, cameraTransform, callListId, scratch);
	}

	@Override
	public final Object getTileData(final c_2812 tile, final c_1360 delegate) {
		return ModelHelper2.createModelLoader(tile, delegate);
	}

	@Override
	public final void dumpModelTransforms(final c_2932 model, final PrintWriter s) {
		try {
			// If handlePerspective on the model's runtime class is declared by c_2932 itself, the
			// model does not override it, and the method returns before printing anything.
			if (model.getClass().getMethod("handlePerspective", c_3139.class).getDeclaringClass() == c_2932.class) {
				return;
			}
		} catch (final ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		s.println("handlePerspective transforms:");
		for (final c_3139 transform : c_3139.values()) {
			// c_3139.f_1783 is skipped; every other constant gets one line.
			if (transform == c_3139.f_1783) {
				continue;
			}
			final Pair<? extends c_2932, Matrix4f> extended = model.handlePerspective(transform);
			s.printf("  %s: ", transform.name());
			final c_2932 resolved = extended.getLeft();
			// The returned model is printed only when it differs by identity from the one passed
			// in.
			if (resolved != model) {
				s.printf("model=%s: ", resolved);
			}
			final Matrix4f matrix = extended.getRight();
			// A null matrix prints as "default"; otherwise all sixteen entries print row by row,
			// m00 to m33, to two decimals.
			if (matrix == null) {
				s.println("default");
			} else {
				s.printf(" [%.2f %.2f %.2f %.2f][%.2f %.2f %.2f %.2f][%.2f %.2f %.2f %.2f][%.2f %.2f %.2f %.2f]%n",
						matrix.m00, matrix.m01, matrix.m02, matrix.m03,
						matrix.m10, matrix.m11, matrix.m12, matrix.m13,
						matrix.m20, matrix.m21, matrix.m22, matrix.m23,
						matrix.m30, matrix.m31, matrix.m32, matrix.m33);
			}
		}
	}

	@Override
	public final void registerIcons(final Map index) {
		ModelHelper2.fillDelegateMap(index);
	}

	@Override
	public final boolean registerCommands(final c_1636 serverStartingEvent) {
		// Each call registers a new MiteRenCommand instance and returns true.
		ClientCommandHandler.instance.m_4668(new MiteRenCommand());
		return true;
	}

	@Override
	public final boolean canRenderInLayer2(final c_1652 extended, final c_1484 layer) {
		return extended.m_2321().canRenderInLayer(extended, layer);
	}

	@Override
	public final void preDrawBatch() {
		c_1227.f_8821.preDrawBatch();
	}

	@Override
	public final boolean loadModelFile(final String path, final Map i, final Queue required, final Set visited) {
		return ModelHelper2.collectDependencies(path, i, required, visited);
	}

	@Override
	public final int loadCustomModel(final c_543 checkModel, final c_1360 location, final c_1218 resources, final Function uvMap) {
		// Returns 0 when hasCustomLoader says no, -1 when it says yes and load returns true, and 1
		// when load returns false; load is tried only after hasCustomLoader says yes.
		if (checkModel.hasCustomLoader(location, resources)) {
			if (checkModel.load(location, resources, uvMap)) {
				return -1;
			}
			return 1;
		}
		return 0;
	}

	@Override
	public final void setCullingEnabled(final boolean opacity) {
		ModelHelper2.clearModelCache(opacity);
	}

	@Override
	public final void dumpExtendedState(final c_1652 input, final PrintWriter s) {
		// Only states whose class is exactly c_1291 print nothing; subclasses of it still print.
		if (input.getClass() == c_1291.class) {
			return;
		}
		s.printf("extended state: %s (%s)%n", input, input.getClass().getName());
		// States that are not IExtendedBlockState stop after the header line.
		if (!(input instanceof IExtendedBlockState)) {
			return;
		}
		final IExtendedBlockState state = (IExtendedBlockState) input;
		final Map<IUnlistedProperty<?>, Optional<?>> properties = state.getUnlistedProperties();
		s.printf("%d unlisted properties:%n", properties.size());
		for (final Map.Entry<IUnlistedProperty<?>, Optional<?>> entry : properties.entrySet()) {
			s.printf("  %s (%s): ", entry.getKey().getName(), entry.getKey().getClass().getSimpleName());
			// An absent Optional prints <empty>; a present value prints its toString.
			if (!entry.getValue().isPresent()) {
				s.println("<empty>");
				continue;
			}
			final Object object = entry.getValue().get();
			if (object == null) {
				s.println("<null>");
			} else {
				s.println(object);
			}
		}
	}

	@Override
	public final void renderBlockModel(final c_1652 state, final c_2932 model, final int color, final int format, final ScratchBuffers scratch) {
		ModelHelper2.putQuadsLit(state, model, color, format, scratch);
	}

	@Override
	public final int getRenderPass() {
		// Reads Forge's current render pass rather than anything passed in.
		return MinecraftForgeClient.getRenderPass();
	}

	@Override
	public final c_1652 getExtendedState2(final c_1652 in, final c_648 world, final c_150 pos) {
		return in.m_2321().getExtendedState(in, world, pos);
	}

	@Override
	public final boolean isInFrustumPass(final c_2738 target, final int renderPass, final double[] frustum) {
		// The pass check runs first and short-circuits, so the bounding box is fetched and tested
		// against the frustum array only when the target renders in this pass.
		return target.shouldRenderInPass(renderPass) && Constants2.intersectsFrustum(frustum, target.getRenderBoundingBox());
	}

	@Override
	public final void renderChunkLayer(final c_1318 layer, final ChunkRegion chunks, final c_619 pos, final int blocks, final int width, final int height, final c_683[] state, final ChunkStats render) {
		ModelHelper2.renderChunkLayer(layer, chunks, pos, blocks, width, height, state, render);
	}

	@Override
	public final c_2932 applyCameraTransform(final c_2932 model, final c_3139 mode, final boolean leftHand) {
		return ForgeHooksClient.handleCameraTransforms(model, mode, leftHand);
	}

	@Override
	public final boolean isClientCommand(final c_2941 sender, final String command) {
		// True only when m_4346 on the client command handler returns a positive value; zero or a
		// negative value gives false.
		if (ClientCommandHandler.instance.m_4346(sender, command) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean shouldRenderInPass(final c_1996 state, final int pass) {
		return state.shouldRenderInPass(pass);
	}

	@Override
	public final void drawBatch(final int vbo) {
		c_1227.f_8821.drawBatch(vbo);
	}

	@Override
	public final Collection getModelDependencies(final c_543 model) {
		return model.getDependencies();
	}

	@Override
	public final void setTileData(final c_2812 entity, final Object data) {
		ModelHelper2.postBakeEvent(entity, data);
	}

	@Override
	public final int getFormatElementCount(final c_2525 quad) {
		return quad.getFormat().m_9719();
	}

	@Override
	public final boolean loadModelDependencies(final String id, final PaletteDecoder stateIn, final Set checkModels, final Collection remaining, final Set visitedSet) {
		return ModelHelper2.collectTextures(id, stateIn, checkModels, remaining, visitedSet);
	}

	@Override
	public final void dumpQuadInfo(final c_2525 quad, final PrintWriter s) {
		s.printf("    shade: %b%n", quad.shouldApplyDiffuseLighting());
		final c_2063 format = quad.getFormat();
		final String f;
		// Formats are compared by identity with three known instances, so an equal but distinct
		// format prints as "unknown: " plus its toString; for example,
		// BakedBlockModel.DEFAULT_FORMAT prints "fc".
		if (format == c_2115.f_3493) {
			f = "block";
		} else if (format == c_2115.f_3505) {
			f = "item";
		} else if (format == BakedBlockModel.DEFAULT_FORMAT) {
			f = "fc";
		} else {
			f = "unknown: " + format;
		}
		s.printf("    format: %s%n", f);
	}

	@Override
	public final c_2525 createQuad(final int[] data, final int start, final int end, final int color, final c_2355 facing, final c_543 atlas, final boolean hidden, final c_2063 f) {
		// Copies data from start up to but not including end, so the quad does not share the
		// caller's array; start after end throws IllegalArgumentException, and an end past
		// data.length pads the copy with zeros.
		return new c_2525(Arrays.copyOfRange(data, start, end), color, facing, atlas, hidden, f);
	}

	@Override
	public final void onTextureStitched(final c_1381 manager) {
		ForgeHooksClient.onTextureStitchedPost(manager);
	}
}
