// Stand-in for the host: a game class (c_2355), only the members the project uses, written from its call sites.
package unnamed;

public enum c_2355 {
	f_9803, f_3391, FACE_2, FACE_3, FACE_4, FACE_5;
	public static final c_2355[] f_4643 = values();

	public int m_5746() {
		return 0;
	}

	public int m_597() {
		return 0;
	}

	public int m_8207() {
		return 0;
	}
}
