package miteren;

public class ClientInitializer
{

    static final boolean $assertionsDisabled = !(ClientInitializer.class).desiredAssertionStatus();

    /**
     * Runs once, on first initialization of this class. Core setup comes before client setup.
     */
    static 
    {
        Util.initCore();
        Util.initClient();
    }
}
