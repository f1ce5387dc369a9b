/*
 * Maps each launch Phase ordinal to a fixed case number from 1 to 6, so a switch over Phase
 * branches on numbers that stay the same if the enum's declaration order changes.
 */
package miteren;

import miteren.launch.Phase;

final class PhaseSwitchMap {

	/**
	 * Sized to the enum's constant count; any slot not assigned below stays 0.
	 */
	public static final int[] $SwitchMap$miteren$launch$Phase = new int[Phase.values().length];
	
	static {
		// Each assignment is guarded on its own, so if a constant is absent at run time only its
		// slot stays 0.
		try {
			$SwitchMap$miteren$launch$Phase[Phase.STARTING.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$miteren$launch$Phase[Phase.PRELOADING.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$miteren$launch$Phase[Phase.LOADING.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$miteren$launch$Phase[Phase.TRANSFORMING.ordinal()] = 4;
		}
		catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$miteren$launch$Phase[Phase.RUNNING.ordinal()] = 5;
		}
		catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$miteren$launch$Phase[Phase.IDLE.ordinal()] = 6;
		}
		catch (NoSuchFieldError ignored) {
		}
	}
	
}
