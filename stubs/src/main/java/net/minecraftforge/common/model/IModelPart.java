// Stand-in for the host: the mod loader's model-part marker interface.
package net.minecraftforge.common.model;

public interface IModelPart {
}
