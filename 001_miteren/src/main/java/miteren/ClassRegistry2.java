package miteren;

/**
 * The static hooks that patch tasks insert calls to, as "owner/name".
 */
final class ClassRegistry2 {
	/** NewInstanceRewriter: the map of a c_641 built by the project instead of a new one. */
	static final String LONG_MAP_HOOK = "miteren/EngineBridge/getLongMap";

	/** InstructionPatcher2: the server loop, run in place of the one it cuts out. */
	static final String TICK_LOOP_HOOK = "miteren/Clock/runTickLoop";

	/** ModelFieldInjector: builds the model from the patched method's arguments. */
	static final String MODEL_HOOK = "miteren/ModelHelper/loadModel";

	/**
	 * CompactStateStorage.getHookReference (Settings.primary): the EngineBridge hook whose frame
	 * stack-trace trimming hides. The code does not name it; the collision-box hook, which runs the
	 * game's own collision code under it, is taken.
	 */
	static final String hookName = "update";

	private ClassRegistry2() {
	}
}
