/*
 * A phantom reference that records the referent's class and toString text at creation, because a
 * phantom reference's get always returns null.
 */
package miteren;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;

class ReferenceTracker extends PhantomReference {
	public ReferenceTracker(Object o, ReferenceQueue q) {
		super(o, q);
		type = o.getClass();
		description = o.toString();
	}

	public final Class type;
	public final String description;
}
