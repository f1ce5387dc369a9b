// Stand-in for the host: a block model's animation data (passed through by the project).
package net.minecraftforge.client.model.animation;

public class ModelBlockAnimation {
}
