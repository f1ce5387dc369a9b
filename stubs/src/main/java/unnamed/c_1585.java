// Stand-in for the host: a game class (c_1585), only the members the project uses, written from its call sites.
package unnamed;

import net.minecraft.server.MinecraftServer;

public class c_1585 extends MinecraftServer {
}
