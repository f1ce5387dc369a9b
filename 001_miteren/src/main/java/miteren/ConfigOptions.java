/*
 * Declares option fields, each tagged with @ConfigKey naming its key and some also with
 * @ConfigRange values; none has an initialiser, so all start at Java defaults.
 */
package miteren;

public class ConfigOptions
{
    @ConfigKey(value = "lagWarningInterval")
    @ConfigRange(value = -1)
    public int lagWarningInterval;
    @ConfigRange(max = 256, value = 16)
    @ConfigKey(value = "maxViewDistance")
    public int maxViewDistance;
    @ConfigKey(value = "enableCullingTweaks")
    public boolean enableCullingTweaks;
    @ConfigKey(value = "bufferTextureUpdates")
    public TriState bufferTextureUpdates;
}
