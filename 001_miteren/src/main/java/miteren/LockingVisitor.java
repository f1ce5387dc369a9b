/*
 * A class visitor that sends every visited method through one MethodRedirector, combined with a
 * name mapper that chooses which classes get wrapped. test reads and clears locked, clears
 * current, and releases lock. Because ReentrantLock.unlock throws IllegalMonitorStateException
 * when the thread does not hold the lock, each call to test must follow an acquisition of lock on
 * the same thread.
 */
package miteren;

import miteren.launch.ClassLoaderRef;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LockingVisitor extends BaseClassVisitor implements NameMapper {
    private MethodRedirector handler = new MethodRedirector(this);
    public static String lastName;
    public boolean locked;
    public final Lock lock = new ReentrantLock();

    @Override
    public final BaseMethodVisitor visitMethod(int sort, String wrapper, String loader, String selector, String[] impl) {
        // The same handler instance is reused for every method, with attachDelegate pointing it at
        // each new delegate in turn.
        BytecodeUtil.attachDelegate(handler, super.visitMethod(sort, wrapper, loader, selector, impl));
        return handler;
    }

    @Override
    public final boolean shouldRemap(String name, ClassLoaderRef loader, boolean willTransform) {
        // && binds tighter than ||, so the name check applies only to FORGE classes, and any GAME
        // class is accepted.
        if (loader == ClassLoaderRef.GAME || loader == ClassLoaderRef.FORGE
                && name.equals("net.minecraftforge.common.property.ExtendedBlockState$ExtendedStateImplementation")) {
            return true;
        } else return false;
    }

    @Override
    public final ClassVisitor wrapVisitor(String name, ClassVisitor output) {
        return BytecodeUtil.wrapLocked(this, output);
    }

    @Override
    public final boolean test() {
        boolean locked = this.locked;
        this.locked = false;
        current = null;
        lock.unlock();
        return locked;
    }
}
