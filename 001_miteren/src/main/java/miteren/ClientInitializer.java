/*
 * Loading this class runs Clock.initialize and then Constants2.initClient, once and in that order.
 */
package miteren;

public class ClientInitializer
{

    static final boolean $assertionsDisabled = !(ClientInitializer.class).desiredAssertionStatus();

    static 
    {
        Clock.initialize();
        Constants2.initClient();
    }
}
