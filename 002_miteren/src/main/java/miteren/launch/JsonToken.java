/*
 * Lists the six kinds of JSON value, which are also kept in a private array.
 */
package miteren.launch;

public enum JsonToken {
	OBJECT, ARRAY, STRING, NUMBER, BOOLEAN, NULL;
	
	private static JsonToken[] allTypes = {OBJECT, ARRAY, STRING, NUMBER, BOOLEAN, NULL};
}
