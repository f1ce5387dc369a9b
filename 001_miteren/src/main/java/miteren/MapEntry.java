package miteren;

/**
 * Entry of a CompactHashMap: the key, the hash stored with it (as the index) and the value.
 */
public interface MapEntry {
    Object getKey();

    Object getValue();

    int getIndex();
}
