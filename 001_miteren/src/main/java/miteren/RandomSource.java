/*
 * Provides one shared Random, created when the class loads, for callers that need no generator of
 * their own.
 */
package miteren;

import java.util.Random;

public final class RandomSource {
	public static final Random random = new Random();
}
