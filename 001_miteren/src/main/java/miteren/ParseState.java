/*
 * Mutable holder for a names array, an attribute map that starts empty, and a label.
 */
package miteren;

import java.util.Map;

class ParseState {

	public String[] names;
	
	public Map attributes = new ObjectHashMap();
	
	public String label;
	

	public ParseState() {
		this((byte) 0);
	}

	private ParseState(byte unused) {
	}

}
