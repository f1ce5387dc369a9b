package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers registered through PacketUtil.registerStartHandler, called in order by
 * FastBlockStateContainer.onServerStart.
 */
final class ServerStartRegistry {
	public static final List handlers = new ArrayList();
}
