/*
 * Looks up the UTF-8 charset once, at class load, and keeps it as a shared constant.
 */
package miteren;

import java.nio.charset.Charset;

public class Charsets
{

    public Charsets()
    {
    }

    public static final Charset UTF8;

    static 
    {
        Charsets.class.desiredAssertionStatus();
        UTF8 = Charset.forName("UTF-8");
    }
}
