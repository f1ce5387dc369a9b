/*
 * Implements BlockRenderer mostly by forwarding each query to one accessor on its argument, with
 * constants for colour multiplier, opacity and ambience. renderBlock and renderShadow do nothing,
 * and shouldCullFace throws on every call. addQuads finds the first array entry that accepts the
 * entity's class, and getQuads builds an instance reflectively, positions it and returns it only
 * when two checks pass, writing a result into the caller's ResultHolder.
 */
package miteren;

import unnamed.c_1005;
import unnamed.c_13;
import unnamed.c_150;
import unnamed.c_1601;
import unnamed.c_1642;
import unnamed.c_1652;
import unnamed.c_2355;
import unnamed.c_2394;
import unnamed.c_2593;
import unnamed.c_2656;
import unnamed.c_3031;
import unnamed.c_568;
import unnamed.c_648;

public final class BlockBehaviourImpl implements BlockRenderer {
    public final void renderBlock(final c_1601 source, final c_1642 target) {
    }
    
    public final boolean shouldCullFace(final c_1652 block, final c_648 world, final c_150 pos, final c_2355 side) {
        throw new UnsupportedOperationException();
    }
    
    public final boolean shouldRenderFace(final c_1652 block, final c_648 world, final c_150 pos) {
        // Reference comparison: true only for the very c_568.f_879 object.
        return block.m_6778() == c_568.f_879;
    }
    
    public final int getColorMultiplier() {
        return 4096;
    }
    
    public final double getOpacity() {
        return 2.0;
    }
    
    public final int getDamage(final c_1005 entity) {
        return entity.m_7784();
    }
    
    public final int getLightLevel(final c_1652 block, final c_648 world, final c_150 pos) {
        return block.m_1987();
    }
    
    /**
     * Index of the first of the first j entries whose m_652 class is the entity's class or a
     * supertype of it, else -1, which is also the result whenever m_8924 is true; with j = 3 and
     * only array[1] and array[2] matching, the result is 1.
     */
    public final int addQuads(final c_1005 entity, final c_3031[] array, final int j) {
        if(!entity.m_8924()) {
            final Class<? extends c_1005> class1 = (Class<? extends c_1005>)entity.getClass();
            for(int i = 0; i < j; ++i) {
                if(array[i].m_652().isAssignableFrom(class1)) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    public final int getMaterialId(final c_2394 stack) {
        return stack.m_9356().m_7300();
    }
    
    public final boolean canRenderSide(final c_1652 block, final c_648 world, final c_150 pos, final c_2355 side) {
        return block.m_7019();
    }
    
    public final void renderShadow(final c_1601 source, final c_1642 target) {
    }
    
    public final boolean isAmbient() {
        return false;
    }
    
    public final int getBrightness(final c_1652 block, final c_648 world, final c_150 pos) {
        return block.m_7563();
    }
    
    public final c_1005 getQuads(final c_2656 entry, final c_2593 world, final c_150 pos, final double d, final double d2, final double d3, final float n, final ResultHolder resultHolder) {
        try {
            // A missing or failing constructor taking c_2593 lands in the catch and yields null.
            final c_1005 entity = (c_1005)entry.f_7175.getConstructor(c_2593.class).newInstance(world);
            entity.m_2752(d, d2, d3, n, 0.0f);
            if(entity.m_2403() && entity.m_7786()) {
                // Written only on success, so a null return leaves the holder's value as it was; a
                // value that is not a c_13 throws ClassCastException, caught below.
                resultHolder.value = entity.m_5991(world.m_6309(pos), (c_13)resultHolder.value);
                return entity;
            }
            return null;
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
