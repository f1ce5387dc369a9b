/*
 * Holds two static registries created once at class load and shared by all users: an ArrayList of
 * packets and an IdentityMap of chunk packets.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Registry {
	static final boolean assertionsDisabled;
	public static final Map chunkPackets;
	public static final List packets;
	
	static {
		assertionsDisabled = !Registry.class.desiredAssertionStatus();
		packets = new ArrayList();
		chunkPackets = new IdentityMap();
	}

}
