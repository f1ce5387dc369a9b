// Stand-in for the host: the registered custom model loaders.
package net.minecraftforge.client.model;

import java.util.HashSet;
import java.util.Set;

public class ModelLoaderRegistry {
	private static final Set<ICustomModelLoader> loaders = new HashSet<>();
}
