// Stand-in for the host: a game class (c_1484), only the members the project uses, written from its call sites.
package unnamed;

public enum c_1484 {
	f_10386, f_8829;
}
