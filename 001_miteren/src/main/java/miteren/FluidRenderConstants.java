/*
 * Gathers fixed values for fluid rendering: a comparison tolerance chosen by ModFlags, single-bit
 * masks built from the ordinals of two c_2355 values, a packed default color and two scale factors
 * taken from RenderConstants2.SHADE_MULTIPLIERS, a 20-entry float array, and five texture names
 * indexed as labelled.
 */
package miteren;

import unnamed.c_2355;

public class FluidRenderConstants {
	/**
	 * The tolerance is 1/64 when ModFlags.chunkAssertionsDisabled is set, and 0.001 otherwise.
	 */
	public static final double tolerance = ModFlags.chunkAssertionsDisabled ? 0.015625 : 0.001;

	static final boolean assertionsOff = !FluidRenderConstants.class.desiredAssertionStatus();
	/**
	 * Each mask sets the bit at its constant's ordinal, so masks can be OR-ed into one int and
	 * tested with AND; an ordinal of 3 gives 8.
	 */
	public static final int waterMask = 1 << c_2355.f_3391.ordinal();
	public static final int lavaMask = 1 << c_2355.f_9803.ordinal();
	/**
	 * All three channels use SHADE_MULTIPLIERS[0], so the packed color is the same in every
	 * channel.
	 */
	public static final int defaultColor = Constants2.packNormalBits(RenderConstants2.SHADE_MULTIPLIERS[0], RenderConstants2.SHADE_MULTIPLIERS[0], RenderConstants2.SHADE_MULTIPLIERS[0]);
	public static final float scaleTwo = RenderConstants2.SHADE_MULTIPLIERS[2];
	public static final float scaleOne = RenderConstants2.SHADE_MULTIPLIERS[1];

	public static final float[] vertexScales = new float[20];
	public static final String[] fluidTextures = {
			"minecraft:blocks/water_still", // WATER, STILL
			"minecraft:blocks/water_flow",  // WATER, FLOW
			"minecraft:blocks/water_overlay", // WATER, OVERLAY
			"minecraft:blocks/lava_still",  // LAVA, STILL
			"minecraft:blocks/lava_flow"    // LAVA, FLOW
	};
}
