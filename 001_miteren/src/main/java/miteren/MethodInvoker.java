/*
 * Wraps a reflective Method and calls it through Method.invoke; the constructor does not store its
 * desc argument.
 */
package miteren;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodInvoker extends MethodWrapper
{
    public static final String runTransformersSignature = "miteren/launch/o/runTransformers(Ljava/lang/String;Ljava/lang/String;[B)";

    public MethodInvoker(final Method method, final String desc) {
        super(method);
    }

    public final Object invoke(final Object target, final Object... args) throws IllegalAccessException, InvocationTargetException {
        // Exceptions thrown by the called method arrive wrapped in InvocationTargetException, as
        // Method.invoke reports them.
        return ((Method)this.target).invoke(target, args);
    }
}
