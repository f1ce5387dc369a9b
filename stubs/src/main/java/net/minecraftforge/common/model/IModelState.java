// Stand-in for the host: a model state gives the transformation of a model part (or of the whole
// model for an empty part).
package net.minecraftforge.common.model;

import java.util.Optional;

public interface IModelState {
	default Optional apply(Optional part) {
		return Optional.empty();
	}
}
