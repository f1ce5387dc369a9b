package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import miteren.launch.ClassSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;

/** ExclusionFilter installed the way FcBootstrap does it, run through TransformerEntry. */
public class TransformerEntryTest {
	@Retention(RetentionPolicy.CLASS)
	@interface Dropped {
	}

	static class Sample {
		@Dropped int gone;
		int kept;

		@Dropped void dropMe() {
		}

		void keepMe() {
		}
	}

	@BeforeClass
	public static void install() {
		BytecodeUtil.disableQuirk(Type.getDescriptor(Dropped.class));
		BytecodeUtil.installFilter(new ExclusionFilter(), true);
	}

	private static ByteBuffer run(String name, ByteBuffer bytes, ClassSource source) {
		return new TransformerEntry().transform(name, name, bytes, source);
	}

	@Test
	public void restrictedClassLosesExcludedMembers() throws Exception {
		ByteBuffer out = run("miteren.gP", ByteBuffer.wrap(ClassBytes.of(Sample.class)), ClassSource.FC);
		byte[] bytes = new byte[out.remaining()];
		out.get(bytes);
		ClassNode node = ClassBytes.parse(bytes);

		List<String> fields = new ArrayList<>();
		for (FieldNode field : node.fields) fields.add(field.name);
		List<String> methods = new ArrayList<>();
		for (MethodNode method : node.methods) methods.add(method.name);

		assertEquals("[kept]", fields.toString());
		assertTrue(methods.contains("keepMe"));
		assertFalse(methods.contains("dropMe"));
	}

	@Test
	public void otherClassesAndSourcesPassUnchanged() throws Exception {
		ByteBuffer bytes = ByteBuffer.wrap(ClassBytes.of(Sample.class));
		assertSame(bytes, run("miteren.gP", bytes, ClassSource.MC));
		assertSame(bytes, run("miteren.Other", bytes, ClassSource.FC));
	}
}
