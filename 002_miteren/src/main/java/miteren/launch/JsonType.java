package miteren.launch;

/**
 * Declaration order fixes the ordinals that JsonTypeSwitchMap indexes by.
 */
public enum JsonType {
	OBJECT, ARRAY, STRING, NUMBER, BOOLEAN, NULL;
	
	private static JsonType[] allTypes = {OBJECT, ARRAY, STRING, NUMBER, BOOLEAN, NULL};
}
