/*
 * A c_2000 view over model data that lives in ModelHelper2 and Constants2. Lookup, registration
 * and containment are passed to ModelHelper2. keys and values are unmodifiable wrappers over the
 * collections Constants2 returns when the map is built. Iteration walks the values, and m_2440
 * returns a fresh ViewSet over this map. Random selection through m_10203 returns whatever
 * ModelHelper2.unsupportedModel gives.
 */
package miteren;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import unnamed.c_2000;
import unnamed.c_2932;
import unnamed.c_682;

final class KeyValueMap extends c_2000 {
    private Collection values;
    public final Set keys = Collections.unmodifiableSet(Constants2.modelKeys());

    public KeyValueMap() {
        values = Collections.unmodifiableCollection(Constants2.modelValues());
    }

    public final Object m_842(Object key) {
        return ModelHelper2.lookupModel((c_682) key);
    }

    public final void m_9065(Object slot, Object model) {
        ModelHelper2.registerBakedModel((c_682) slot, (c_2932) model);
    }

    public final boolean m_3719(Object key) {
        return ModelHelper2.containsResource(this, (c_682) key);
    }

    public final Object m_10203(Random random) {
        return ModelHelper2.unsupportedModel();
    }

    public final Set m_2440() {
        return new ViewSet(this);
    }

    public final Iterator iterator() {
        return values.iterator();
    }
}
