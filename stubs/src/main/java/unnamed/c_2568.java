// Stand-in for the host: a game class (c_2568), only the members the project uses, written from its call sites.
package unnamed;

public enum c_2568 {
	f_1522, f_1599, f_4716, f_683, f_7930;
}
