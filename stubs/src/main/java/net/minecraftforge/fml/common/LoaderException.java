// Stand-in for the host: the mod loader's unchecked loading failure.
package net.minecraftforge.fml.common;

public class LoaderException extends RuntimeException {
	public LoaderException(String message) {
		super(message);
	}
}
