package miteren;

/** A field container allowing one value per thread. */
class ThreadLocalSupplier extends ThreadLocal {

	public ThreadLocalSupplier() {}

	@Override
	public Object initialValue() {
		// Called lazily, once per thread, on that thread's first get.
		return BytecodeUtil.createThreadValue();
	}
}
