/*
 * A null key marks a free slot, so equals, hashCode and toString scan the whole key array and skip
 * nulls. Lookups in another map go through Util.indexOf, and entry views come from Util.entrySet.
 */
package miteren;

import it.unimi.dsi.fastutil.HashCommon;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/*
 * Map from keys compared by identity to int values, kept in parallel key and value arrays.
 */
public final class IntIdentityMap {
	public int[] values;
	
	private int threshold;
	
	public int size;
	
	public Object[] keys;
	
	public static final Object dummy = null;
	
	public IntIdentityMap() {
		this((byte) 0);
	}
	
	private IntIdentityMap(byte unused) {
		// Array length is the next power of two at or above BytecodeUtil.capacityFor(1024, 10);
		// keys and values share that length.
		int defaultSize = HashCommon.nextPowerOfTwo(BytecodeUtil.capacityFor(1024, 10));
		
		this.threshold = 10;
		
		this.keys = new Object[defaultSize];
		
		this.values = new int[defaultSize];
	}
	
	@Override
	public final boolean equals(Object another) {
		if(another == this) { return true; }
		
		// An empty map equals any empty java.util.Map, and its hashCode is that of an empty map,
		// so the two agree.
		if(this.size == 0) {
			return another instanceof Map && ((Map)another).isEmpty();
		}
		
		if(another instanceof IntIdentityMap) {
			IntIdentityMap other = (IntIdentityMap)another;
			if(Util.sizeOf(other) != this.size) { return false; }
			Object[] keys = this.keys;
			int[] values = this.values;
			Object[] otherKeys = other.keys;
			int[] otherValues = other.values;
			for(int i = 0; i < keys.length; i++) {
				Object key = keys[i];
				if(key != null) {
					int index = Util.indexOf(other, key);
					// Util.indexOf gives the slot for key in other; a null key there means the key
					// is missing, and a differing int value also fails the comparison.
					if(otherKeys[index] == null || values[i] != otherValues[index]) { return false; }
				}
			}
			return true;
		}
		
		if(another instanceof Map) {
			Map map = (Map)another;
			if(map.size() != this.size) { return false; }
			return Util.entrySet(this).equals(map.entrySet());
		}
		
		return false;
	}
	
	@Override
	public final int hashCode() {
		if(this.size == 0) { return Collections.emptyMap().hashCode(); }
		
		int hash = 0;
		for(int i = 0; i < this.keys.length; i++) {
			Object key = this.keys[i];
			if(key != null) {
				// XOR makes the result independent of slot order.
				hash = hash ^ System.identityHashCode(key) ^ this.values[i];
			}
		}
		return hash;
	}
	
	@Override
	public final String toString() {
		StringBuilder text = new StringBuilder();
		
		text.append('{');
		
		for(Map.Entry entry : (Set<Map.Entry>) Util.entrySet(this))
		{
			// The builder holds only "{" before the first entry, so the separator starts from the
			// second entry, e.g. {a=1, b=2}.
			if(text.length() > 1)
			{
				text.append(", ");
			}
			
			text.append(entry.getKey()).append('=').append(entry.getValue());
		}
		
		text.append('}');
		
		return text.toString();
	}
}
