// Stand-in for the host: a game class (c_2878), only the members the project uses, written from its call sites.
package unnamed;

import java.io.DataOutputStream;

public class c_2878 {
	// writes a0 as the unnamed root compound of an NBT stream
	public static void m_5189(c_1642 a0, DataOutputStream a1) throws java.io.IOException {
		a1.writeByte(10);
		a1.writeUTF("");
		writePayload(a0, a1);
	}

	private static void writePayload(c_2214 tag, DataOutputStream out) throws java.io.IOException {
		switch (tag.m_2475()) {
			case 1: out.writeByte(((c_2625) tag).m_7204()); break;
			case 2: out.writeShort(((c_463) tag).m_1034()); break;
			case 3: out.writeInt(((c_3111) tag).m_6205()); break;
			case 4: out.writeLong(((c_582) tag).m_6454()); break;
			case 5: out.writeFloat(((c_838) tag).m_1717()); break;
			case 6: out.writeDouble(((c_2406) tag).m_9270()); break;
			case 7: out.writeInt(((c_1934) tag).m_223().length); out.write(((c_1934) tag).m_223()); break;
			case 8: out.writeUTF(((c_152) tag).m_4850()); break;
			case 9: {
				c_2350 list = (c_2350) tag;
				out.writeByte(list.m_9055() == 0 ? 0 : list.m_9440(0).m_2475());
				out.writeInt(list.m_9055());
				for (int i = 0; i < list.m_9055(); i++) {
					writePayload(list.m_9440(i), out);
				}
				break;
			}
			case 10: {
				c_1642 compound = (c_1642) tag;
				for (String name : compound.m_5848()) {
					c_2214 entry = compound.m_2809(name);
					out.writeByte(entry.m_2475());
					out.writeUTF(name);
					writePayload(entry, out);
				}
				out.writeByte(0);
				break;
			}
			case 11: {
				int[] values = ((c_84) tag).m_5695();
				out.writeInt(values.length);
				for (int v : values) {
					out.writeInt(v);
				}
				break;
			}
			case 12: {
				long[] values = ((c_1188) tag).f_2392;
				out.writeInt(values.length);
				for (long v : values) {
					out.writeLong(v);
				}
				break;
			}
			default: throw new java.io.IOException("unknown tag type " + tag.m_2475());
		}
	}
}
