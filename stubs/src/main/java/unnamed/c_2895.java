// Stand-in for the host: a game class (c_2895), only the members the project uses, written from its call sites.
package unnamed;

import io.netty.buffer.ByteBuf;

public class c_2895 {
	public ByteBuf m_1243() {
		return null;
	}

	public String m_6042() {
		return null;
	}
}
