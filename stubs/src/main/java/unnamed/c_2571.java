// Stand-in for the host: a game class (c_2571), only the members the project uses, written from its call sites.
package unnamed;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

// The game's packet buffer is a ByteBuf: here one over the given buffer's bytes.
@SuppressWarnings("deprecation")
public class c_2571 extends DuplicatedByteBuf {
	public c_2571(ByteBuf a0) {
		super(a0);
	}

	public static int m_1229(int a0) {
		return 0;
	}

	public int m_1638() {
		return 0;
	}

	public void m_396(long[] a0) {
	}

	public void m_8601(int a0) {
	}
}
