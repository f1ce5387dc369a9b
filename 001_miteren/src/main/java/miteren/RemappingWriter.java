package miteren;

import java.util.ArrayList;

/**
 * Forwards each call to a delegate visitor while renaming class names on the way; nameStack holds
 * the unmapped names of the classes being visited, pushed by visitStringValue, replaced by
 * visitStringLabel and popped by visitEnd, so those calls must nest in that order.
 */
public class RemappingWriter extends NoOpVisitor
{
	private NoOpVisitor delegate;
	private NameMapper3 mapper;
	private ArrayList nameStack;
	
	public final void visitEnd()
	{
		this.delegate.visitEnd();
		// Each visitEnd pops one name; with an empty stack remove(-1) throws
		// IndexOutOfBoundsException.
		this.nameStack.remove(this.nameStack.size() - 1);
	}
	
	public final NoOpVisitor visitBody()
	{
		this.delegate.visitBody();
		// Returns this rather than the delegate's result, so chained calls stay remapped.
		return this;
	}
	
	public final void visitStringLabel(String name)
	{
		String outerName = (String)this.nameStack.remove(this.nameStack.size() - 1);
		String fullName = outerName + '$' + name;
		this.nameStack.add(fullName);
		String mappedPrefix = BytecodeUtil.mapClassName(this.mapper, outerName) + '$';
		// E.g. outer "a/B" mapped to "x/Y" and "a/B$C" mapped to "x/Y$Z" gives prefix "x/Y$" and
		// passes "Z"; a mapped name outside that prefix keeps the part after its last '$', or all
		// of it when it has none.
		String mappedName;
		// strip the mapped outer class prefix to pass on only the inner part
		int start = (mappedName = BytecodeUtil.mapClassName(this.mapper, fullName)).startsWith(mappedPrefix) ? mappedPrefix.length() : mappedName.lastIndexOf('$') + 1;
		this.delegate.visitStringLabel(mappedName.substring(start));
	}
	
	public final void visitCharName(char value)
	{
		this.delegate.visitCharName(value);
	}
	
	public final NoOpVisitor visitFinally()
	{
		this.delegate.visitFinally();
		return this;
	}
	
	public final NoOpVisitor visitChar(char value)
	{
		this.delegate.visitChar(value);
		return this;
	}
	
	public final NoOpVisitor visitEndScope()
	{
		this.delegate.visitEndScope();
		return this;
	}
	
	public final void visitStringValue(String name)
	{
		this.nameStack.add(name);
		this.delegate.visitStringValue(BytecodeUtil.mapClassName(this.mapper, name));
	}
	
	public final NoOpVisitor visitStart()
	{
		this.delegate.visitStart();
		return this;
	}
	
	public final void visitStringType(String name)
	{
		this.delegate.visitStringType(name);
	}
	
	public final NoOpVisitor visitLabel()
	{
		this.delegate.visitLabel();
		return this;
	}
	
	public final void visitStringName(String name)
	{
		this.delegate.visitStringName(name);
	}
	
	public final NoOpVisitor visitBlock()
	{
		this.delegate.visitBlock();
		return this;
	}
	
	public final NoOpVisitor self()
	{
		this.delegate.self();
		return this;
	}
	
	public final NoOpVisitor visitElse()
	{
		this.delegate.visitElse();
		return this;
	}
	
	public final void visitReturn()
	{
		this.delegate.visitReturn();
	}
	
	private RemappingWriter(NoOpVisitor delegate, NameMapper3 mapper)
	{
		this.nameStack = new ArrayList();
		this.delegate = delegate;
		this.mapper = mapper;
	}
	
	public RemappingWriter(NoOpVisitor delegate, NameMapper3 mapper, byte unused)
	{
		this(delegate, mapper);
	}
}
