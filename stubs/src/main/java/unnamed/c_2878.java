// Stand-in for the host: a game class (c_2878), only the members the project uses, written from its call sites.
package unnamed;

import java.io.DataOutputStream;

public class c_2878 {
	public static void m_5189(c_1642 a0, DataOutputStream a1) {
	}
}
