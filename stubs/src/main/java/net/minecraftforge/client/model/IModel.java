// Stand-in for the host: an unbaked model of the mod loader's model API. Plain defaults: no
// dependencies or textures, retexturing and uv-lock give the same model, baking gives nothing.
package net.minecraftforge.client.model;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Function;

import com.google.common.collect.ImmutableMap;

import net.minecraftforge.common.model.IModelState;
import net.minecraftforge.common.model.TRSRTransformation;
import unnamed.c_2063;
import unnamed.c_2932;

public interface IModel {
	default Collection getDependencies() {
		return Collections.emptyList();
	}

	default Collection getTextures() {
		return Collections.emptyList();
	}

	default c_2932 bake(IModelState state, c_2063 format, Function bakedTextureGetter) {
		return null;
	}

	default IModelState getDefaultState() {
		return TRSRTransformation.identity();
	}

	default IModel retexture(ImmutableMap textures) {
		return this;
	}

	default IModel uvlock(boolean value) {
		return this;
	}
}
