/*
 * Mutable holder for a class name, its bytes and a timestamp that starts at -1.
 */
package miteren.launch;

class ClassEntry {
	public String name;
	public byte[] data;
	public long timestamp = -1;
	
	public ClassEntry() {
		
	}
}
