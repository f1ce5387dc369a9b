package miteren;

import miteren.launch.ClassLoaderRef;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Class visitor that rewrites launchwrapper LaunchClassLoader descriptors to Util.launchClassDesc
 * and records whether any rewrite happened.
 */
class LoaderRemapVisitor extends BaseClassVisitor implements NameMapper {
  public final FieldInfo node;
  private MethodWrapper methodWrapper;
  private DelegatingVisitor3 fieldVisitor;
  public final Lock lock;
  public boolean remapped;
  public boolean objectHolder;

  /**
   * Reads and clears the flag, then releases the lock. The caller must hold the lock, or
   * ReentrantLock.unlock throws IllegalMonitorStateException.
   */
  @Override
  public final boolean consumeRemapped() {
    boolean res = this.remapped;
    this.remapped = false;
    this.lock.unlock();
    return res;
  }

  public LoaderRemapVisitor() {
    this((byte) 0);
  }

  @Override
  public final void reset() {
    super.reset();
    // remapped is not cleared here; only consumeRemapped resets it.
    this.cachedNode = null;
    this.objectHolder = false;
  }

  @Override
  public final DelegatingVisitor3 visitField(int access, String name, String descriptor, String signature, Object defaultValue) {
    if (descriptor.equals("Lnet/minecraft/launchwrapper/LaunchClassLoader;")) {
      descriptor = Util.launchClassDesc();
      this.remapped = true;
    }

    // 24 is ACC_STATIC | ACC_FINAL. During remapping, only fields that are both go to the shared
    // node and field visitor. The node is overwritten for each such field, so its contents hold
    // only until the next one.
    if (!Util.isRemapping() || (access & 24) != 24) {
      return super.visitField(access, name, descriptor, signature, defaultValue);
    } else {
      this.node.access = access;
      this.node.name = name;
      this.node.descriptor = descriptor;
      this.node.signature = signature;
      this.node.value = defaultValue;
      return this.fieldVisitor;
    }
  }

  @Override
  public final ClassVisitor wrapVisitor(String name, ClassVisitor visitor) {
    return Util.wrap(this, visitor);
  }

  @Override
  public final AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
    // Only the runtime-visible GameRegistry$ObjectHolder annotation sets the flag, and only while
    // remapping.
    if (Util.isRemapping() && visible && descriptor.equals("Lnet/minecraftforge/fml/common/registry/GameRegistry$ObjectHolder;")) {
      this.objectHolder = true;
    }

    return super.visitAnnotation(descriptor, visible);
  }

  @Override
  public final BaseMethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
    if (descriptor.contains("Lnet/minecraft/launchwrapper/LaunchClassLoader;")) {
      // Every occurrence is replaced, so parameter and return types are both rewritten.
      descriptor = descriptor.replace("Lnet/minecraft/launchwrapper/LaunchClassLoader;", Util.launchClassDesc());
      this.remapped = true;
    }

    // A single wrapper is rebound to each new delegate, so only one returned method visitor is
    // current at a time.
    Util.bind(this.methodWrapper, super.visitMethod(access, name, descriptor, signature, exceptions));
    return this.methodWrapper;
  }

  @Override
  public final boolean shouldRemap(String type, ClassLoaderRef ref, boolean transformedName) {
    // Remaps only transformed names loaded through the launch or game loader.
    return transformedName && (ref == ClassLoaderRef.LAUNCH || ref == ClassLoaderRef.GAME);
  }

  private LoaderRemapVisitor(byte unused) {
    super();
    this.methodWrapper = new MethodWrapper(this);
    // Placeholder node with empty strings; visitField fills it in before use.
    this.node = new FieldInfo(393216, 0, "", "", null, null);
    this.fieldVisitor = new ObjectHolderVisitor(this, this.node);
    this.lock = new ReentrantLock();
    this.objectHolder = false;
  }
}
