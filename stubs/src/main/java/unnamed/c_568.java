// Stand-in for the host: a game class (c_568), only the members the project uses, written from its call sites.
package unnamed;

public enum c_568 {
	f_2192, f_2830, f_879;
}
