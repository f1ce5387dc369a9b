// Stand-in for the host: the mod loader's binary class patches. No patches are loaded here, so a
// class's bytes come back unchanged.
package net.minecraftforge.fml.common.patcher;

public class ClassPatchManager {
	public static final ClassPatchManager INSTANCE = new ClassPatchManager();

	public byte[] applyPatch(String name, String mappedName, byte[] inputData) {
		return inputData;
	}
}
