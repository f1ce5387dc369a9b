// Stand-in for the host: the model loader, created with the resource manager and the model
// manager's texture map and block-model shapes. Its default texture getter is one shared function
// that finds no sprite.
package net.minecraftforge.client.model;

import java.util.function.Function;

import unnamed.c_1360;

public class ModelLoader {
	private static final Function<Object, Object> DEFAULT_TEXTURE_GETTER = location -> null;

	private final c_1360 resourceManager;
	private final Object textureMap;
	private final Object blockModelShapes;

	public ModelLoader(c_1360 resourceManager, Object textureMap, Object blockModelShapes) {
		this.resourceManager = resourceManager;
		this.textureMap = textureMap;
		this.blockModelShapes = blockModelShapes;
	}

	public static Function defaultTextureGetter() {
		return DEFAULT_TEXTURE_GETTER;
	}
}
