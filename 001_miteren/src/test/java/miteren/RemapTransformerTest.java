package miteren;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.MethodNode;

/** RemapTransformer maps names and class bytes through the mappings BytecodeUtil holds. */
public class RemapTransformerTest {
	static class Obf {
		int a;

		int b() {
			return a;
		}
	}

	@Test
	public void mapsClassFieldAndMethodNames() throws Exception {
		String obf = "miteren/RemapTransformerTest$Obf";
		BytecodeUtil.remapper = new MappingTable(Collections.singletonMap(obf, "test/Named"),
				Collections.singletonMap(obf + "/a", "count"), Collections.singletonMap(obf + "/b()I", "getCount"));
		RemapTransformer transformer = new RemapTransformer();

		assertEquals("test.Named", transformer.remapClassName("miteren.RemapTransformerTest$Obf"));
		assertEquals("miteren.RemapTransformerTest$Obf", transformer.unmapClassName("test.Named"));
		assertEquals("other.Name", transformer.remapClassName("other.Name"));

		ClassNode node = ClassBytes.parse(transformer.transform("miteren.RemapTransformerTest$Obf", "test.Named", ClassBytes.of(Obf.class)));
		assertEquals("test/Named", node.name);
		assertEquals("count", node.fields.get(0).name);
		MethodNode getter = node.methods.get(1);
		assertEquals("getCount", getter.name);
		FieldInsnNode read = null;
		for (AbstractInsnNode insn : getter.instructions) {
			if (insn instanceof FieldInsnNode) read = (FieldInsnNode) insn;
		}
		assertEquals("test/Named.count", read.owner + "." + read.name);
	}
}
