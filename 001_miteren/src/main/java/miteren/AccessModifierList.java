/*
 * Applies a fixed list of access changes to a class's access flags; it holds no state between
 * calls, so isDone always reports true and reset does nothing.
 */
package miteren;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

class AccessModifierList implements AccessRule
{
	private AccessKind[] modifiers;

	public AccessModifierList(final AccessKind...modifiers)
	{
		this.modifiers = modifiers;
	}

	public final boolean isDone()
	{
		return true;
	}

	public final void reset()
	{

	}

	/**
	 * Kinds apply in order, so a later visibility wins: Private then Public ends with 0x1 set and
	 * 0x2, 0x4 cleared. Final and UnFinal touch only 0x10. The method node is not read.
	 */
	public final boolean accept(final ClassNode cls, final MethodNode mtd)
	{
		// bits 0x1/0x2/0x4 are public/private/protected, 0x10 is final
		for(AccessKind mod : modifiers)
		{
			switch(mod)
			{
				case Public:
					cls.access = cls.access & ~7 | 1;
				break;

				case Protected:
					cls.access = cls.access & ~7 | 4;
				break;

				case Default:
					cls.access &= ~7;
				break;

				case Private:
					cls.access = cls.access & ~7 | 2;
				break;

				case Final:
					cls.access |= 0x10;
				break;

				case UnFinal:
					cls.access &= ~0x10;
				break;
			}
		}

		return false;
	}

	public String toString()
	{
		return "chc";
	}
}
