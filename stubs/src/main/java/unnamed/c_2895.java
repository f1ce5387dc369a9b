// Stand-in for the host: a game class (c_2895), only the members the project uses, written from its call sites.
package unnamed;

import io.netty.buffer.ByteBuf;

public class c_2895 {
	private final String channel;
	private final c_2571 data;

	// A plugin message from the client: its channel and its data.
	public c_2895(String channel, c_2571 data) {
		this.channel = channel;
		this.data = data;
	}

	public ByteBuf m_1243() {
		return data;
	}

	public String m_6042() {
		return channel;
	}
}
