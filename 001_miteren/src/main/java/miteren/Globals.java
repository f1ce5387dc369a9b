/*
 * Creates shared maps, sets, handles and values in a single static initialiser, so every user of
 * the class sees the same instances for the life of the class. Initialisation order matters:
 * activeResource is read through BytecodeUtil.fieldValue before resourceDescription calls its
 * toString, and the three NbtValue fields are read last. An IOException from those reads is
 * rethrown as RuntimeException, which makes Globals fail to initialise, and every later use of the
 * class then fails too.
 */
package miteren;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.c_1373;
import unnamed.c_2855;
import unnamed.c_2932;
import unnamed.c_682;
import unnamed.c_942;

public class Globals
{
    public static final ConfigHolder configHolder;
    public static final Set trackedSet;
    public static final Map pendingMap;
    public static final Map liveMap;
    public static final ThreadLocal threadContext;
    public static final c_942 logger;
    public static final NbtValue defaultTexture;
    public static final NbtValue primaryTexture;
    public static final NbtValue secondaryTexture;
    public static final c_682 activeResource;
    public static final String resourceDescription;
    public static final IndexedMap providerRef;
    public static final Map nameMap;
    public static final Map objectMap;
    public static final Map pinnedMap;
    public static final Map cacheMap;
    /**
     * sessionHandle and enabled are the only non-final fields and get no value here, so they start
     * as null and false.
     */
    public static c_2932 sessionHandle;
    public static final AtomicReference currentContext;
    public static boolean enabled;
    public static final String mainClassName;

    static
    {
        nameMap = new IdentityMap();
        objectMap = new ObjectHashMap();
        configHolder = new ConfigHolder();
        liveMap = new IdentityMap();
        logger = new c_2855();
        mainClassName = BytecodeUtil.mapMethodName("c_1180", "m_6182(Lc_1652;)Lc_682;");
        currentContext = new AtomicReference(RegistryUtil.initialContext());
        // resourceDescription below calls toString on this value, so a null result throws during
        // class initialisation.
        activeResource = (c_682) BytecodeUtil.fieldValue(c_1373.class, c_682.class, null);
        resourceDescription = Globals.activeResource.toString();
        providerRef = new CompactHashMap();
        pendingMap = new IdentityMap();
        trackedSet = new ObjectOpenHashSet2();
        pinnedMap = new ObjectHashMap();
        cacheMap = new ObjectHashMap();
        threadContext = new ThreadLocalHelper();
        try
        {
            defaultTexture = RegistryUtil.readValue(c_1373.f_7253);
            primaryTexture = RegistryUtil.readValue(c_1373.f_10005);
            secondaryTexture = RegistryUtil.readValue(c_1373.f_10005);
        }
        catch (final IOException e)
        {
            throw new RuntimeException(e);
        }
    }
}
