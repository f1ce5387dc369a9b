/*
 * Builds a two-level map from the mapper's method table: first owner, then name with descriptor,
 * then the mapped name from the table.
 */
package miteren;

import java.util.Map;

final class ClassMemberMap extends LazyMap
{
    public ClassMemberMap() {}
    
    // groups "owner/name(desc)" keys by owner
    @Override
    public final Map createDelegate() {
        final Map map = new ObjectHashMap();
        for (final Map.Entry entry : Util.mapper().methods.entrySet()) {
            final Map.Entry entry2;
            final String key = (String)(entry2 = entry).getKey();
            final String s = (String)entry2.getValue();
            // The search for '/' starts just before '(', so slashes inside the descriptor are
            // ignored. For example, "pkg/Foo/bar(I)V" splits at 7 into "pkg/Foo" and "bar(I)V".
            // Each key needs a '(' with a '/' before it.
            final int lastIndex = key.lastIndexOf(47, key.lastIndexOf(40) - 1);
            final String substring = key.substring(0, lastIndex);
            Map map2;
            if ((map2 = (Map)map.get(substring)) == null) {
                map2 = new ObjectHashMap();
                map.put(substring, map2);
            }
            map2.put(key.substring(lastIndex + 1), s);
        }
        return map;
    }
}
