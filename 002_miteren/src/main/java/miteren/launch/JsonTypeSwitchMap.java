package miteren.launch;

class JsonTypeSwitchMap {
	/**
	 * Maps each JsonToken ordinal to a case number 1 to 6; a slot stays 0 if its constant is absent
	 * at run time.
	 */
	public static final int[] $SwitchMap$miteren$launch$JsonToken = new int[JsonToken.values().length];
	
	static {
		// A NoSuchFieldError is ignored so that the other entries still get filled.
		try {
			$SwitchMap$miteren$launch$JsonToken[JsonToken.ARRAY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$miteren$launch$JsonToken[JsonToken.BOOLEAN.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$miteren$launch$JsonToken[JsonToken.NULL.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$miteren$launch$JsonToken[JsonToken.NUMBER.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$miteren$launch$JsonToken[JsonToken.OBJECT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$miteren$launch$JsonToken[JsonToken.STRING.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
	}
}
