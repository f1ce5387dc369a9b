/*
 * Holds client settings given by the caller and splits a dotted version string into major, minor
 * and patch ints at construction. Most fields are final; counter is public and mutable, while
 * retries (starting at 2) and state are private.
 */
package miteren;

import java.util.Set;

public final class ClientConfig
{
    public final String endpoint;
    public final String digest;
    public final String signature;
    private int retries;
    public final int major;
    public final int minor;
    public final int patch;
    public final String origin;
    public int counter;
    public final String channel;
    public final String locale;
    public final Set tags;
    public final byte[] payload;
    public final String codeName;
    public final int flagBits;
    private int state;
    public final String label;

    public ClientConfig(String versionStr, Set tags, String signature, byte[] payload,
                        String origin, String digest, String locale, String endpoint,
                        String channel, String codeName, String label, int flags)
    {
        retries = 2;
        counter = 0;
        state = 0;
        // versionStr has the form "major.minor.patch"
        int firstDot = versionStr.indexOf('.');
        int secondDot = versionStr.indexOf('.', firstDot + 1);
        major = Integer.parseInt(versionStr.substring(0, firstDot));
        minor = Integer.parseInt(versionStr.substring(firstDot + 1, secondDot));
        patch = Integer.parseInt(versionStr.substring(secondDot + 1));
        // The tags set and payload array are kept as given, so later changes by the caller show
        // through.
        this.tags = tags;
        this.signature = signature;
        this.payload = payload;
        this.origin = origin;
        this.digest = digest;
        this.locale = locale;
        this.endpoint = endpoint;
        this.channel = channel;
        this.codeName = codeName;
        this.label = label;
        flagBits = flags;
    }
}
