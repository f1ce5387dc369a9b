// Stand-in for the host: a game class (c_2801), only the members the project uses, written from its call sites.
package unnamed;

public class c_2801 extends c_3309 {
	public static void m_6019(c_1642 a0, c_2593 a1, c_1601 a2) {
	}

	// writes the chunk's position, height map and sections (block states and light) into a2
	public void m_92(c_1601 a0, c_2593 a1, c_1642 a2) {
		a2.m_7285("xPos", a0.f_9109);
		a2.m_7285("zPos", a0.f_11132);
		a2.m_7570("HeightMap", new c_84(a0.m_4173()));
		c_2350 sections = new c_2350();
		for (c_680 section : a0.m_8438()) {
			if (section == null) {
				continue;
			}
			c_1642 tag = new c_1642();
			tag.m_7570("Y", new c_2625((byte) (section.m_8324() >> 4)));
			byte[] blocks = new byte[4096];
			c_3162 data = new c_3162();
			c_3162 add = section.m_5445().m_9066(blocks, data);
			tag.m_7570("Blocks", new c_1934(blocks));
			tag.m_7570("Data", new c_1934(data.m_10103()));
			if (add != null) {
				tag.m_7570("Add", new c_1934(add.m_10103()));
			}
			tag.m_7570("BlockLight", new c_1934(section.m_10059().m_10103()));
			if (section.m_76() != null) {
				tag.m_7570("SkyLight", new c_1934(section.m_76().m_10103()));
			}
			sections.m_9092(tag);
		}
		a2.m_7570("Sections", sections);
	}
}
