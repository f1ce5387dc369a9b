package miteren;

import java.lang.reflect.Executable;

/**
 * A handle around a method or constructor.
 */
public class MethodWrapper extends AccessibleHandle {
	public final Executable target;

	public MethodWrapper(Executable target) {
		super(target);
		this.target = target;
	}
}
