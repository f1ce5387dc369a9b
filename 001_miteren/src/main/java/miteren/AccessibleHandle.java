package miteren;

import java.lang.reflect.AccessibleObject;

/**
 * A handle around an {@link AccessibleObject}.
 */
public class AccessibleHandle {
	/**
	 * The accessible to mutate via {@link #setAccessible(boolean)}.
	 */
	public final AccessibleObject accessible;

	/**
	 * See {@link AccessibleObject#setAccessible(boolean)}.
	 */
	public void setAccessible(boolean value) {
		// This changes the flag on the wrapped object itself, so every holder of that object sees
		// it, not just this handle.
		accessible.setAccessible(value);
	}

	public AccessibleHandle(AccessibleObject accessible) {
		this.accessible = accessible;
	}
}
