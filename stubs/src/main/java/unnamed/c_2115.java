// Stand-in for the host: a game class (c_2115), only the members the project uses, written from its call sites.
package unnamed;

public class c_2115 {
	public static c_2063 f_10686;
	public static c_2063 f_11028;
	public static c_2063 f_1320;
	public static c_2063 f_3493;
	public static c_2063 f_3505;
	public static c_2063 f_3642;
	public static c_2063 f_402;
	public static c_2063 f_5922;
	public static c_2063 f_7225;
	public static c_2063 f_7879;
	public static c_2063 f_830;
	public static c_2063 f_8915;
}
