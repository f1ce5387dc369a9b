/*
 * Holds rendering values computed once at class load, including three shade multipliers and the
 * ordinal of c_2355.f_9803.
 */
package miteren;

import unnamed.c_1666;
import unnamed.c_1861;
import unnamed.c_2355;
import unnamed.c_2725;

public final class RenderConstants2 {

	public static final c_1666 BAKED_FORMAT = c_2725.m_6120().m_4064();

	public static final int BLOCK_FACE_INDEX = c_2355.f_9803.ordinal();

	public static final float[] SHADE_MULTIPLIERS = { 0.5F, 0.8F, 0.6F };

	public static final c_1861 DEFAULT_MODEL = c_2725.m_6120().m_4605().m_1368();
}
