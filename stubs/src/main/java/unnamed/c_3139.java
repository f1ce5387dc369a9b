// Stand-in for the host: a game class (c_3139), only the members the project uses, written from its call sites.
package unnamed;

import net.minecraftforge.common.model.IModelPart;

public enum c_3139 implements IModelPart {
	f_1141, f_1499, f_1754, f_1783, f_7289;
}
