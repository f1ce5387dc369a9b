/*
 * Plain mutable settings record. DEFAULT is one shared instance with every field at its zero
 * value, so a change made through it is seen everywhere it is used.
 */
package miteren;

public class ConfigFlags
{

    public boolean enabled;
    public boolean visible;
    public int width;
    public boolean dirty;
    public static final ConfigFlags DEFAULT = new ConfigFlags();
    public int height;
    public int mode = 0;
    public boolean fullscreen;
    public boolean focused;
}
