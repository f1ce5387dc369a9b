/*
 * Keeps two public static maps, one comparing keys by equals and one by reference identity, and on
 * first load registers default instances for FieldRange, Range and FieldMarker with RemapHelper.
 */
package miteren;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class ClassRegistry {

    public static final Map nameMap = new HashMap();
    public static final Map identityMap = new IdentityHashMap();

    static {
        RemapHelper.register(FieldRange.class, FieldRange.provider);
        RemapHelper.register(Range.class, Range.DEFAULT);
        RemapHelper.register(FieldMarker.class, FieldMarker.DEFAULT);
    }

}
