package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import miteren.launch.ClassSource;

import org.junit.Test;
import org.objectweb.asm.tree.ClassNode;

/** The rules ClassTransformerPipeline applies to the patch tasks of a class. */
public class PipelineTest {
	interface Empty {
	}

	static class Sample {
		int field;

		void method() {
		}
	}

	private final ClassTransformerPipeline pipeline = new ClassTransformerPipeline();

	private static ClassNode parse(Class<?> type) throws Exception {
		return ClassBytes.parse(ClassBytes.of(type));
	}

	@Test
	public void exemptClassesLoseTheirMembers() throws Exception {
		String name = "miteren.PipelineTest$Sample";
		ClassTransformerPipeline.exemptClasses.add(name);
		assertTrue(pipeline.shouldTransform(name, ClassSource.MC, true));
		assertFalse(pipeline.shouldTransform(name, ClassSource.FC, true));
		assertFalse(pipeline.shouldTransform(name, ClassSource.MC, false));

		ClassNode node = parse(Sample.class);
		assertTrue(pipeline.transform(name, node));
		assertTrue(node.methods.isEmpty());
		assertTrue(node.fields.isEmpty());
	}

	@Test
	public void doneTasksAreResetForTheNextClass() throws Exception {
		ConfigHolder config = new ConfigHolder();
		config.map.put("K1", new AccessFlagModifier(AccessKind.Public));
		ClassTransformerPipeline.classCache.put("miteren.PipelineTest$Empty", config);
		assertTrue(pipeline.shouldTransform("miteren.PipelineTest$Empty", ClassSource.FORGE, true));
		assertTrue(pipeline.transform("miteren.PipelineTest$Empty", parse(Empty.class)));
	}

	/**
	 * A task still not done after its class is an "asm error"; reporting it names the task's
	 * member key, which cannot be read here, so the error ends there.
	 */
	@Test
	public void taskNotDoneIsAnError() throws Exception {
		ConfigHolder config = new ConfigHolder();
		config.map.put("K2", new ReturnEmitter());
		ClassTransformerPipeline.classCache.put("miteren.PipelineTest$Empty", config);
		try {
			pipeline.transform("miteren.PipelineTest$Empty", parse(Empty.class));
			fail();
		} catch (UnsupportedOperationException e) {
			assertEquals("encoded member key cannot be read: K2", e.getMessage());
		}
	}

	/** Applying a task needs the method its member key names, which cannot be read here. */
	@Test
	public void tasksAreAppliedToTheMethodTheirKeyNames() throws Exception {
		ConfigHolder config = new ConfigHolder();
		config.map.put("K3", new ReturnEmitter());
		ClassTransformerPipeline.classCache.put("miteren.PipelineTest$Sample2", config);
		try {
			pipeline.transform("miteren.PipelineTest$Sample2", parse(Sample.class));
			fail();
		} catch (RuntimeException e) {
			assertEquals("error while transforming miteren.PipelineTest$Sample2", e.getMessage());
			assertTrue(e.getCause() instanceof UnsupportedOperationException);
		}
	}
}
