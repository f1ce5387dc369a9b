// Stand-in for the host: the mod loader's listener priorities, earlier constants run first.
package net.minecraftforge.fml.common.eventhandler;

public enum EventPriority {
	HIGH, NORMAL
}
