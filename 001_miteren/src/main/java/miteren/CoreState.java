/*
 * Holds shared static state: caches, counters, flags and buffers, several of them set once when
 * the class is first initialized.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import java.nio.IntBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.c_3142;

public class CoreState
{
	public static final IntBuffer scratchInts;
	public static boolean enabled;
	public static Map cache;
	public static Map lookup;
	public static long lastTime;
	static final boolean adtEnabled;
	public static final List emptyValues;
	public static final boolean assertionsDisabled;
	public static PendingEntry currentProfile;
	public static boolean dirty;
	public static int frameCount;
	public static final TriState rootLogger;
	public static final boolean configFlag;
	
	public CoreState()
	{
	}
	
	static
	{
		// XOR with true negates the assertion status, so this is true when assertions are off.
		assertionsDisabled = CoreState.class.desiredAssertionStatus() ^ true;
		cache = new HashMap();
		lookup = new HashMap();
		dirty = false;
		frameCount = 0;
		scratchInts = c_3142.f_9816;
		emptyValues = Collections.emptyList();
		// Read once at class initialization; a later change to the config options is not reflected
		// in this copied boolean.
		configFlag = FcBootstrap.getConfig().options.enabled;
		rootLogger = Constants2.defaultTriState();
		// True unless the system property miteren.disable.adt is set, to any value, even an empty
		// one.
		adtEnabled = System.getProperty("miteren.disable.adt") == null;
	}
}
