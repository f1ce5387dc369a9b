/*
 * Rewrites a method's access flags in an ASM MethodNode from a fixed list of AccessKind values.
 * The values are applied in order, so a later entry overrides an earlier one that touches the same
 * bits. isDone is always true and reset does nothing, so no state is kept between calls.
 */
package miteren;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

class AccessFlagModifier implements AccessRule
{
    /**
     * Kept as passed, not copied; the loop in accept reads it on each call.
     */
    private AccessKind[] modifiers;

    @Override
    public final boolean isDone()
    {
        return true;
    }

    @Override
    public final void reset()
    {
    }

    public AccessFlagModifier(AccessKind... modifiers)
    {
        this.modifiers = modifiers;
    }

    @Override
    public final boolean accept(ClassNode clazz, MethodNode method)
    {
        for (AccessKind modifier : modifiers)
        {
            switch (modifier)
            {
                case UnFinal:
                    method.access &= ~0x10;
                    break;
                case Final:
                    method.access |= 0x10;
                    break;
                case Private:
                    // Masking with 0xFFFFFFF8 clears public (0x1), private (0x2) and protected
                    // (0x4) first, so one visibility bit remains. For example, 0x11 with Private
                    // then UnFinal gives 0x12, then 0x02.
                    method.access = (method.access & 0xFFFFFFF8) | 0x2;
                    break;
                case Default:
                    method.access &= 0xFFFFFFF8;
                    break;
                case Protected:
                    method.access = (method.access & 0xFFFFFFF8) | 0x4;
                    break;
                case Public:
                    method.access = (method.access & 0xFFFFFFF8) | 0x1;
            }
        }
        // Always false, once all modifiers have been applied.
        return false;
    }

    @Override
    public String toString()
    {
        return "chm";
    }
}
