package miteren;

import net.minecraftforge.fml.common.patcher.ClassPatchManager;

final class ForgePatchTransformer implements ClassTransform {
  private ClassPatchManager patcher;

  @Override
  public final byte[] transform(String name, String name2, byte[] bytes) {
    // Only classes whose transformed name starts with "net.minecraft." are sent to Forge's patch
    // manager; all others are returned unchanged.
    return name2.startsWith("net.minecraft.") ? ClassPatchManager.INSTANCE.applyPatch(name, name2, bytes) : bytes;
  }

  public ForgePatchTransformer(ClassPatchManager patcher) {
    this.patcher = patcher;
  }
}
