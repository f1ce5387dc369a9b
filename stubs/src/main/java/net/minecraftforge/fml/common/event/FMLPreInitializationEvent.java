// Stand-in for the host: the mod loader's lifecycle event FMLPreInitializationEvent (passed to mod containers).
package net.minecraftforge.fml.common.event;

public class FMLPreInitializationEvent {
}
