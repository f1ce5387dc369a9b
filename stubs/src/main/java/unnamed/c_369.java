// Stand-in for the host: a game class (c_369), only the members the project uses, written from its call sites.
package unnamed;

public class c_369 {
	public static c_369 f_10297;
	public static c_369 f_5002;
	public static c_369 f_5619;
	public static c_369 f_8245;
}
