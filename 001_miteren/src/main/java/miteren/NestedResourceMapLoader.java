/*
 * Builds, on demand for LazyMap, a two-level map from the entries of Util.mapper().fields.
 */
package miteren;

import java.util.Map;

final class NestedResourceMapLoader extends LazyMap {
	public NestedResourceMapLoader() {

	}

	// groups "package/name" entries by package, keyed "name:null" within each group
	@Override
	public final Map createDelegate() {
		Map v = new ObjectHashMap();

		for (Map.Entry<String, String> entry : Util.mapper().fields.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			// The key is split at its last slash: "a/b/C" gives the group "a/b" and the inner key
			// "C:null". Each key needs a slash, since -1 from lastIndexOf makes substring throw.
			int separator = key.lastIndexOf('/');
			String packageName = key.substring(0, separator);
			Map packageMap = (Map) v.get(packageName);

			if (packageMap == null) {
				packageMap = new ObjectHashMap();
				v.put(packageName, packageMap);
			}

			// A later entry with the same inner key in the same group replaces the earlier one.
			packageMap.put(key.substring(separator+1).concat(":null"), value);
		}

		return v;
	}
}
