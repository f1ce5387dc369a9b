package miteren;

import unnamed.c_1005;
import unnamed.c_150;
import unnamed.c_1601;
import unnamed.c_1642;
import unnamed.c_1652;
import unnamed.c_2355;
import unnamed.c_2394;
import unnamed.c_2593;
import unnamed.c_2656;
import unnamed.c_3031;
import unnamed.c_648;

/**
 * Every method is abstract, so each implementation supplies all of them; world, position and face
 * are passed separately to each query.
 */
public interface BlockRenderer {
	public abstract boolean isAmbient();
	public abstract int getLightLevel(c_1652 world, c_648 pos, c_150 face);
	public abstract void renderBlock(c_1601 world, c_1642 state);
	public abstract int getBrightness(c_1652 world, c_648 pos, c_150 face);
	public abstract double getOpacity();
	public abstract boolean canRenderSide(c_1652 world, c_648 pos, c_150 face, c_2355 side);
	public abstract int addQuads(c_1005 state, c_3031[] buffer, int offset);
	public abstract boolean shouldRenderFace(c_1652 world, c_648 pos, c_150 face);
	public abstract int getMaterialId(c_2394 mat);
	public abstract int getDamage(c_1005 state);
	public abstract int getColorMultiplier();
	public abstract c_1005 getQuads(c_2656 ent, c_2593 item, c_150 direction, double x, double y, double z, float par, ResultHolder results);
	public abstract void renderShadow(c_1601 world, c_1642 state);
	public abstract boolean shouldCullFace(c_1652 world, c_648 pos, c_150 face, c_2355 side);
}
