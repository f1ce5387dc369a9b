package miteren;

/**
 * A config text that cannot be parsed, or a value that does not fit its field.
 */
public class ConfigException extends Exception {
	public ConfigException(String message) {
		super(message);
	}
}
