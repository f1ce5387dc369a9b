package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;

import miteren.launch.ClassSource;

import org.junit.Test;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

/**
 * AsmClassTransformer, which stands in for Forge's SideTransformer in ClassTransformerRegistry,
 * refuses a class marked @SideOnly for the other side. Without a client main class the side is
 * SERVER.
 */
public class SideOnlyTest {
	private static ByteBuffer sideOnlyClass(String side) {
		ClassWriter writer = new ClassWriter(0);
		writer.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, "test/Sided", null, "java/lang/Object", null);
		AnnotationVisitor annotation = writer.visitAnnotation("Lnet/minecraftforge/fml/relauncher/SideOnly;", true);
		annotation.visitEnum("value", "Lnet/minecraftforge/fml/relauncher/Side;", side);
		annotation.visitEnd();
		writer.visitEnd();
		return ByteBuffer.wrap(writer.toByteArray());
	}

	@Test
	public void otherSideIsRefusedAndOwnSidePasses() {
		ClassTransformerRegistry.addTransformer(new AsmClassTransformer());
		ClassTransformerRegistry registry = new ClassTransformerRegistry();

		ByteBuffer server = sideOnlyClass("SERVER");
		assertEquals(server, registry.transform("test.Sided", "test.Sided", server, ClassSource.MC));

		try {
			registry.transform("test.Sided", "test.Sided", sideOnlyClass("CLIENT"), ClassSource.MC);
			fail("a client-only class was loaded on the server");
		} catch (RuntimeException e) {
			assertEquals("Trying to load class test.Sided with @SideOnly(Side.CLIENT) on the wrong side (SERVER)", e.getMessage());
		}
	}

	/** The same check as a NameMapper filter in ClassTransformChain, run by TransformerEntry. */
	@Test
	public void classTransformChainRunsTheCheck() {
		BytecodeUtil.installFilter(new NameMapper() {
			@Override
			public boolean shouldRemap(String className, ClassSource loader, boolean flag) {
				return className.equals("test.Sided");
			}

			@Override
			public ClassVisitor wrapVisitor(String className, ClassVisitor visitor) {
				return SideInfo.createVisitor(className, visitor);
			}
		}, false);
		TransformerEntry entry = new TransformerEntry();

		ByteBuffer server = sideOnlyClass("SERVER");
		assertSame(server, entry.transform("test.Sided", "test.Sided", server, ClassSource.MC));
		try {
			entry.transform("test.Sided", "test.Sided", sideOnlyClass("CLIENT"), ClassSource.MC);
			fail("a client-only class was loaded on the server");
		} catch (RuntimeException e) {
			assertEquals("Trying to load class test.Sided with @SideOnly(Side.CLIENT) on the wrong side (SERVER)", e.getMessage());
		}
	}
}
