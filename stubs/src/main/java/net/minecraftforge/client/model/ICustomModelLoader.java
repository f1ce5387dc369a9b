// Stand-in for the host: a loader for models it accepts.
package net.minecraftforge.client.model;

import unnamed.c_1218;

public interface ICustomModelLoader {
	boolean accepts(c_1218 modelLocation);

	IModel loadModel(c_1218 modelLocation) throws Exception;
}
