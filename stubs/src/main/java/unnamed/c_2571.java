// Stand-in for the host: a game class (c_2571), only the members the project uses, written from its call sites.
package unnamed;

import io.netty.buffer.ByteBuf;

public class c_2571 {
	private final ByteBuf buf;

	public c_2571(ByteBuf a0) {
		this.buf = a0;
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

	public byte readByte() {
		return buf.readByte();
	}

	public long readLong() {
		return buf.readLong();
	}

	public short readUnsignedByte() {
		return buf.readUnsignedByte();
	}

	public int readableBytes() {
		return buf.readableBytes();
	}

	public ByteBuf skipBytes(int a0) {
		return buf.skipBytes(a0);
	}

	public ByteBuf writeByte(int a0) {
		return buf.writeByte(a0);
	}

	public ByteBuf writeBytes(byte[] a0) {
		return buf.writeBytes(a0);
	}

	public ByteBuf writeInt(int a0) {
		return buf.writeInt(a0);
	}

	public ByteBuf writeLong(long a0) {
		return buf.writeLong(a0);
	}
}
