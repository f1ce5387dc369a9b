/*
 * Holds a key and value with a label and priority; equals and hashCode use only the key and value.
 */
package miteren;

import java.util.Objects;

public class NameValuePair {
	public final String key;
	public String value;
	public String label;
	public int priority;

	@Override
	public String toString() {
		return key + "=" + value;
	}

	@Override
	public boolean equals(Object obj) {
		// Needs an exact class match, so a subclass instance never equals a NameValuePair; a null
		// key or value here throws NullPointerException.
		if (obj != null && obj.getClass() == NameValuePair.class) {
			NameValuePair pair = (NameValuePair) obj;

			if (key.equals(pair.key) && value.equals(pair.value)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return Objects.hash(key, value);
	}

	public NameValuePair(String key, String value, String label, int priority) {
		this.key = key;
		this.value = value;
		this.label = label;
		this.priority = priority;
	}
}
