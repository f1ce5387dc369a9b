package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/** Each per-method patch task, applied to a compiled class as ClassTransformerPipeline does. */
public class PatchTasksTest {
	public static class Target {
		public int value = 7;

		public Target() {
		}

		public int get() {
			return value;
		}

		public static long twice(long x, int y) {
			return x * 2 + y;
		}

		public String name() {
			try {
				return String.valueOf(value);
			} catch (RuntimeException e) {
				return "?";
			}
		}

		public String text() {
			return toString();
		}

		private static void helper() {
		}
	}

	public static class Wrapper {
		public CharSequence delegate = "abc";

		public int length() {
			return -1;
		}

		public int size() {
			return delegate.length();
		}
	}

	public static class Base {
		public final int size;

		public Base(int size) {
			this.size = size;
		}

		protected Base() {
			this(-1);
		}
	}

	public static class Reflective {
		public static Object read(Object target) throws Exception {
			java.lang.reflect.Field field = target.getClass().getDeclaredField("value");
			return field.get(target);
		}
	}

	public static class Maker {
		public Object make() {
			return new StringBuilder("ab");
		}
	}

	public static long hook(long x, int y) {
		return x + y + 100;
	}

	private static ClassNode node(Class<?> type) throws Exception {
		return ClassBytes.parse(ClassBytes.of(type));
	}

	private static MethodNode method(ClassNode node, String name) {
		for (MethodNode method : node.methods) {
			if (method.name.equals(name)) return method;
		}
		throw new AssertionError(name);
	}

	private static Class<?> define(ClassNode node) {
		ByteBuffer bytes = BytecodeUtil.writeClass(node);
		return new ClassLoader(PatchTasksTest.class.getClassLoader()) {
			Class<?> define() {
				return defineClass(node.name.replace('/', '.'), bytes.array(), 0, bytes.limit());
			}
		}.define();
	}

	@Test
	public void returnEmitterReturnsTheDefaultValue() throws Exception {
		ClassNode node = node(Target.class);
		ReturnEmitter task = new ReturnEmitter();
		task.accept(node, method(node, "get"));
		assertTrue(task.isDone());
		Class<?> type = define(node);
		assertEquals(0, type.getMethod("get").invoke(type.newInstance()));
		task.reset();
		assertFalse(task.isDone());
	}

	@Test
	public void methodRewriterForwardsToTheHook() throws Exception {
		ClassNode node = node(Target.class);
		new MethodRewriter("miteren/PatchTasksTest/hook").accept(node, method(node, "twice"));
		assertEquals(105L, define(node).getMethod("twice", long.class, int.class).invoke(null, 2L, 3));
	}

	@Test
	public void bridgeMethodEmitterForwardsThroughTheField() throws Exception {
		ClassNode node = node(Wrapper.class);
		new BridgeMethodEmitter("delegate", "java/lang/CharSequence").accept(node, method(node, "length"));
		Class<?> type = define(node);
		assertEquals(3, type.getMethod("length").invoke(type.newInstance()));
	}

	@Test
	public void exceptionHandlerInjectorPassesTheThrowableToTheHook() throws Exception {
		ClassNode node = node(Target.class);
		MethodNode name = method(node, "name");
		new ExceptionHandlerInjector().accept(node, name);
		AbstractInsnNode first = name.tryCatchBlocks.get(0).handler;
		while (first.getOpcode() == -1) first = first.getNext();
		assertEquals(Opcodes.DUP, first.getOpcode());
		MethodInsnNode call = (MethodInsnNode) first.getNext();
		assertEquals("miteren/EngineBridge.logException(Ljava/lang/Throwable;)V", call.owner + "." + call.name + call.desc);
	}

	@Test
	public void accessModifiersApplyInOrder() throws Exception {
		ClassNode node = node(Target.class);
		MethodNode get = method(node, "get");
		new AccessFlagModifier(AccessKind.Private, AccessKind.Final).accept(node, get);
		assertEquals(Opcodes.ACC_PRIVATE | Opcodes.ACC_FINAL, get.access);
		new AccessModifierList(AccessKind.Protected, AccessKind.Final).accept(node, get);
		assertEquals(Opcodes.ACC_PROTECTED | Opcodes.ACC_FINAL | Opcodes.ACC_SUPER, node.access);
	}

	@Test
	public void stripFrameVisitorLeavesAnAbstractStub() throws Exception {
		ClassNode node = node(Target.class);
		new StripFrameVisitor(false).accept(node, null);
		assertTrue((node.access & Opcodes.ACC_ABSTRACT) != 0);
		assertEquals(4, node.methods.size());
		assertTrue((method(node, "get").access & Opcodes.ACC_ABSTRACT) != 0);
		Class<?> type = define(node);
		assertTrue(java.lang.reflect.Modifier.isAbstract(type.getModifiers()));
	}

	@Test
	public void disabledClassHandlerRefusesTheClass() throws Exception {
		ClassNode node = node(Target.class);
		try {
			new DisabledClassHandler().accept(node, method(node, "get"));
			fail();
		} catch (RuntimeException e) {
			assertEquals("class miteren/PatchTasksTest$Target disabled", e.getMessage());
		}
	}

	@Test
	public void conditionalWrapperSkipsDisabledQuirks() throws Exception {
		ClassNode node = node(Target.class);
		BytecodeUtil.disableQuirk("quirkOff");
		assertFalse(new ConditionalWrapper("quirkOff", new DisabledClassHandler()).accept(node, method(node, "get")));
		assertTrue(new ConditionalWrapper("quirkOff", new ReturnEmitter()).isDone());
		ReturnEmitter task = new ReturnEmitter();
		ConditionalWrapper wrapper = new ConditionalWrapper("quirkOn", task);
		assertFalse(wrapper.isDone());
		wrapper.accept(node, method(node, "get"));
		assertTrue(wrapper.isDone());
	}

	@Test
	public void classTransformTaskRebasesTheClass() throws Exception {
		ClassNode node = node(Wrapper.class);
		ClassTransformTask task = new ClassTransformTask("miteren/PatchTasksTest$Base");
		task.accept(node, null);
		assertTrue(task.isDone());
		Class<?> type = define(node);
		assertEquals(Base.class, type.getSuperclass());
		assertEquals(1, type.getConstructors().length);
		assertEquals(5, ((Base) type.getConstructor(int.class).newInstance(5)).size);
	}

	@Test
	public void reflectionRewriterRoutesReflectionThroughThePluginHooks() throws Exception {
		ClassNode node = node(Reflective.class);
		new ReflectionRewriter().accept(node, method(node, "read"));
		MethodInsnNode call = null;
		for (AbstractInsnNode insn : method(node, "read").instructions) {
			if (insn.getOpcode() == Opcodes.INVOKESTATIC) call = (MethodInsnNode) insn;
		}
		assertEquals("miteren/PluginLoader.findField(Ljava/lang/Class;Ljava/lang/String;)Lmiteren/TransformerFieldAccessor;", call.owner + "." + call.name + call.desc);
		assertEquals(7, define(node).getMethod("read", Object.class).invoke(null, new Target()));
	}

	@Test
	public void constructorRewriterCallsTheFactory() throws Exception {
		ClassNode node = node(Maker.class);
		MethodNode make = method(node, "make");
		ConstructorRewriter task = new ConstructorRewriter("java.lang.StringBuilder", "miteren/Factory/builder");
		task.accept(node, make);
		assertTrue(task.isDone());
		AbstractInsnNode first = make.instructions.getFirst();
		while (first.getOpcode() == -1) first = first.getNext();
		assertEquals(Opcodes.LDC, first.getOpcode());
		assertEquals(Opcodes.ALOAD, first.getNext().getOpcode());
		MethodInsnNode call = (MethodInsnNode) first.getNext().getNext();
		assertEquals("miteren/Factory.builder(Ljava/lang/String;Lmiteren/PatchTasksTest$Maker;)Ljava/lang/StringBuilder;", call.owner + "." + call.name + call.desc);
		assertEquals(Opcodes.INVOKESTATIC, call.getOpcode());
	}

	@Test
	public void memberEntryAddsThePublicFieldOnce() throws Exception {
		ClassNode node = node(Target.class);
		MemberEntry task = new MemberEntry("extra", "J");
		task.accept(node, null);
		task.accept(node, null);
		assertTrue(task.isDone());
		Class<?> type = define(node);
		assertEquals(0L, type.getField("extra").get(type.newInstance()));
	}

	@Test
	public void sourceRemapperTakesTheContentsOfTheOtherClass() throws Exception {
		ClassNode node = node(Target.class);
		SourceRemapper task = new SourceRemapper("miteren/PatchTasksTest$Wrapper");
		task.accept(node, null);
		assertTrue(task.isDone());
		Class<?> type = define(node);
		assertEquals(Target.class.getName(), type.getName());
		assertEquals(3, type.getMethod("size").invoke(type.newInstance()));
	}

	/** These tasks find their targets through encoded member keys, which cannot be read here. */
	@Test
	public void hiddenKeyTasksCannotFindTheirTargets() throws Exception {
		ClassNode node = node(Target.class);
		for (AccessRule task : new AccessRule[] {new ReturnStripper(), new InitStripper(), new VariantNameRenamer(), new InjectionHandler(), new RuleFilter("key", null), new FieldRenamer(null), new InstructionPatcher2()}) {
			try {
				task.accept(node, method(node, task instanceof InitStripper || task instanceof InstructionPatcher2 ? "text" : "get"));
				fail(task.getClass().getName());
			} catch (UnsupportedOperationException e) {
				assertTrue(e.getMessage().startsWith("encoded member key cannot be read: "));
			}
		}
		ClassNode wrapper = node(Wrapper.class);
		try {
			new MethodCallRewriter("java.lang.CharSequence", "key").accept(wrapper, method(wrapper, "size"));
			fail();
		} catch (UnsupportedOperationException e) {
			assertEquals("encoded member key cannot be read: key", e.getMessage());
		}
	}
}
