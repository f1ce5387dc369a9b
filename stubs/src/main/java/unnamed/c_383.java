// Stand-in for the host: a game class (c_383), only the members the project uses, written from its call sites.
package unnamed;

public enum c_383 {
	COLOR_0, COLOR_1, COLOR_2, COLOR_3, COLOR_4, COLOR_5, COLOR_6, COLOR_7, COLOR_8, COLOR_9, COLOR_10, COLOR_11, COLOR_12, COLOR_13, COLOR_14, COLOR_15;
}
