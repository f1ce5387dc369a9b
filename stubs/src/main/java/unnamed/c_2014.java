// Stand-in for the host: a game class (c_2014), only the members the project uses, written from its call sites.
package unnamed;

import net.minecraftforge.common.model.IModelState;

public class c_2014 {
	public static IModelState f_6607;

	public static IModelState m_3741(int a0, int a1) {
		return null;
	}
}
