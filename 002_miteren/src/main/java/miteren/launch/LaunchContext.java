/*
 * Mutable bundle of arguments, main class name and entry handle passed between launch stages.
 */
package miteren.launch;

import java.lang.invoke.MethodHandle;
import java.util.List;

public class LaunchContext {
    public List<String> args;
    public MethodHandle handle;
    public String mainClass;
}
