// Stand-in for the host: a game class (c_2039), only the members the project uses, written from its call sites.
package unnamed;

public class c_2039 {
	public static c_81 f_10397 = new c_81();
	public static c_778 f_10545 = new c_778();
	public static Texture[] f_11287 = newTextures(8);
	public static c_134 f_11515 = new c_134();
	public static F_11577 f_11577 = new F_11577();
	public static F_11791 f_11791 = new F_11791();
	public static F_1939 f_1939 = new F_1939();
	public static F_2361 f_2361 = new F_2361();
	public static c_126 f_4262 = new c_126();
	public static Flag f_4318 = new Flag();
	public static Flag f_4515 = new Flag();
	public static c_34 f_4921 = new c_34();
	public static Flag f_6422 = new Flag();
	public static F_6924 f_6924 = new F_6924();
	public static int f_7124;
	public static c_2613 f_7308 = new c_2613();
	public static F_8556 f_8556 = new F_8556();
	public static Flag[] f_8558 = newFlags(8);

	private static Flag[] newFlags(int n) {
		Flag[] a = new Flag[n];
		for (int i = 0; i < n; i++) a[i] = new Flag();
		return a;
	}

	private static Texture[] newTextures(int n) {
		Texture[] a = new Texture[n];
		for (int i = 0; i < n; i++) a[i] = new Texture();
		return a;
	}

	public static class Coord {
		public Flag f_10914 = new Flag();
		public int f_3075;
	}

	public static class F_11577 {
		public Flag f_4846 = new Flag();
		public int f_7391;
		public boolean f_7766;
	}

	public static class F_11791 {
		public c_2613 f_6919 = new c_2613();
		public double f_11629;
	}

	public static class F_1939 {
		public Flag f_6038 = new Flag();
		public int f_10479;
	}

	public static class F_2361 {
		public Flag f_3823 = new Flag();
		public int f_5554;
		public float f_10265;
		public float f_1860;
		public float f_3835;
	}

	public static class F_6924 {
		public Coord f_4173 = new Coord();
		public Coord f_46 = new Coord();
		public Coord f_4192 = new Coord();
		public Coord f_4081 = new Coord();
	}

	public static class F_8556 {
		public Flag f_3446 = new Flag();
		public int f_4478;
	}

	public static class Flag {
		public boolean f_2467;
	}

	public static class Texture {
		public Flag f_7119 = new Flag();
		public int f_8461;
	}
}
