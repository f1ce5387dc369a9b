package miteren;

/**
 * Render debugging switches, toggled by /fccd.
 */
public final class RenderDebug {
	public static boolean wireframe;
}
