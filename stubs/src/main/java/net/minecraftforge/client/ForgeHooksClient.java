// Stand-in for the host: client hooks of the mod loader, as far as the project calls them.
package net.minecraftforge.client;

import javax.vecmath.Matrix4f;

import org.apache.commons.lang3.tuple.Pair;

import unnamed.c_1381;
import unnamed.c_1484;
import unnamed.c_2932;
import unnamed.c_3139;

public class ForgeHooksClient {
	private static final ThreadLocal<c_1484> renderLayer = new ThreadLocal<>();

	// The model the given camera transform selects (the model itself when it has none).
	public static c_2932 handleCameraTransforms(c_2932 model, c_3139 cameraTransformType, boolean leftHandHackery) {
		Pair<? extends c_2932, Matrix4f> pair = model.handlePerspective(cameraTransformType);
		return pair == null || pair.getLeft() == null ? model : pair.getLeft();
	}

	public static void onTextureStitchedPost(c_1381 map) {
	}

	public static void setRenderLayer(c_1484 layer) {
		renderLayer.set(layer);
	}
}
