/*
 * Wraps another AccessRule so that a name excluded by BytecodeUtil.isExcluded switches it off. In
 * that case accept answers false without consulting the delegate, and isDone reports true. The
 * exclusion check runs on every call, so the answer follows later changes; reset always goes to
 * the delegate.
 */
package miteren;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

final class ConditionalWrapper implements AccessRule
{
	private AccessRule delegate;
	
	private String name;

    @Override
    public final boolean accept(ClassNode context, MethodNode method)
	{
		if (BytecodeUtil.isExcluded(name))
		{
			return false;
        }
		else return delegate.accept(context, method);
    }
    
    @Override
    public final boolean isDone()
	{
		if (delegate.isDone()) return true;
		else return BytecodeUtil.isExcluded(name);
	}
	
	@Override
	public final void reset()
	{
		delegate.reset();
	}
	
	public ConditionalWrapper(String name, AccessRule delegate)
	{
		this.name = name;
		this.delegate = delegate;
	}
}
