/*
 * Runs an entry point on a thread that owns its own RenderState, built with a fresh BufferWriter
 * when the thread object is created. run installs that state into RenderState.CURRENT before
 * anything else, calls CoreBootstrap.init unless AssertionConfig.forgeDetected is set, and then
 * invokes the handle with the stored arguments.
 */
package miteren;

import java.lang.invoke.MethodHandle;

public class LaunchThread extends Thread
{
    private MethodHandle entryPoint;
    private String[] arguments;
    public RenderState context;
    public static LaunchThread current;

    public LaunchThread(final MethodHandle entryPoint, final String[] arguments) {
        this.context = new RenderState(new BufferWriter());
        this.entryPoint = entryPoint;
        this.arguments = arguments;
    }

    @Override
    public void run()
    {
        // The game's GL calls on this thread record on its own state.
        RenderState.CURRENT.set(this.context);
        try
        {
            if (!AssertionConfig.forgeDetected) {
                CoreBootstrap.init();
            }
            // invokeExact requires the handle's type to be exactly (String[])void; any throwable
            // is printed and rethrown as RuntimeException, which ends the thread.
            this.entryPoint.invokeExact(this.arguments);
        }
        catch (final Throwable t)
        {
            t.printStackTrace();
            throw new RuntimeException(t);
        }
    }
}
