package miteren.launch;

class JsonTypeSwitchMap {
	/**
	 * Maps each JsonType ordinal to a case number 1 to 6; a slot stays 0 if its constant is absent
	 * at run time.
	 */
	public static final int[] $SwitchMap$miteren$launch$JsonType = new int[JsonType.values().length];
	
	static {
		// A NoSuchFieldError is ignored so that the other entries still get filled.
		try {
			$SwitchMap$miteren$launch$JsonType[JsonType.ARRAY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$miteren$launch$JsonType[JsonType.BOOLEAN.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$miteren$launch$JsonType[JsonType.NULL.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$miteren$launch$JsonType[JsonType.NUMBER.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$miteren$launch$JsonType[JsonType.OBJECT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$miteren$launch$JsonType[JsonType.STRING.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
	}
}
