// Stand-in for the host: a game class (c_789), only the members the project uses, written from its call sites.
package unnamed;

public enum c_789 {
	COORD_0, COORD_1, COORD_2, COORD_3;
}
