// Stand-in for the host: the render pass currently being drawn (-1 outside of one).
package net.minecraftforge.client;

public class MinecraftForgeClient {
	static int renderPass = -1;

	public static int getRenderPass() {
		return renderPass;
	}
}
