package miteren;

import java.util.Arrays;

import unnamed.c_2355;

final class FacingArrays {
	/** The six sides in declaration order, then null for the quads bound to no side. */
	static final c_2355[] SIDES_AND_NULL = Arrays.copyOf(c_2355.values(), 7);
}
