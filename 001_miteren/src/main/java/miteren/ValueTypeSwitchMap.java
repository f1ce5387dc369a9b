/*
 * Maps each NbtTagType ordinal to a fixed case number from 1 to 13, so that switches over the type
 * stay correct if the enum's order of constants changes. Any ordinal that is not assigned keeps
 * the default 0.
 */
package miteren;

class ValueTypeSwitchMap {
	/**
	 * The array is sized from the enum at class load, so every ordinal has a slot.
	 */
	public static final int[] $SwitchMap$miteren$ValueType = new int[NbtTagType.values().length];
	static {
		try {
			// Each assignment sits in its own try, so a constant missing at run time raises
			// NoSuchFieldError for that entry alone. The error is ignored and leaves that slot at
			// 0; for example, a missing SHORT leaves the other twelve mappings intact.
			$SwitchMap$miteren$ValueType[NbtTagType.BYTE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$miteren$ValueType[NbtTagType.SHORT.ordinal()] = 2;
		} catch (NoSuchFieldError e2) {}
		try {
			$SwitchMap$miteren$ValueType[NbtTagType.INT.ordinal()] = 3;
		} catch (NoSuchFieldError e3) {}
		try {
			$SwitchMap$miteren$ValueType[NbtTagType.FLOAT.ordinal()] = 4;
		} catch (NoSuchFieldError e4) {}
		try {
			$SwitchMap$miteren$ValueType[NbtTagType.LONG.ordinal()] = 5;
		} catch (NoSuchFieldError e5) {}
		try {
			$SwitchMap$miteren$ValueType[NbtTagType.DOUBLE.ordinal()] = 6;
		} catch (NoSuchFieldError e6) {}
		try {
			$SwitchMap$miteren$ValueType[NbtTagType.OBJECT.ordinal()] = 7;
		} catch (NoSuchFieldError e7) {}
		try {
			$SwitchMap$miteren$ValueType[NbtTagType.ARRAY.ordinal()] = 8;
		} catch (NoSuchFieldError e8) {}
		try {
			$SwitchMap$miteren$ValueType[NbtTagType.STRING.ordinal()] = 9;
		} catch (NoSuchFieldError e9) {}
		try {
			$SwitchMap$miteren$ValueType[NbtTagType.BYTE_ARRAY.ordinal()] = 10;
		} catch (NoSuchFieldError e10) {}
		try {
			$SwitchMap$miteren$ValueType[NbtTagType.INT_ARRAY.ordinal()] = 11;
		} catch (NoSuchFieldError e11) {}
		try {
			$SwitchMap$miteren$ValueType[NbtTagType.LONG_ARRAY.ordinal()] = 12;
		} catch (NoSuchFieldError e12) {}
		try {
			$SwitchMap$miteren$ValueType[NbtTagType.END.ordinal()] = 13;
		} catch (NoSuchFieldError e13) {}
	}
}
