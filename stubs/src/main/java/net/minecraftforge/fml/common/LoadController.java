// Stand-in for the host: the mod loader's load controller (passed to mod containers).
package net.minecraftforge.fml.common;

public class LoadController {
}
