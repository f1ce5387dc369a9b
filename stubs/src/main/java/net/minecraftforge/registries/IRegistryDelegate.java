// Stand-in for the host: a delegate that stands for a registry entry.
package net.minecraftforge.registries;

public interface IRegistryDelegate<T> {
	T get();
}
