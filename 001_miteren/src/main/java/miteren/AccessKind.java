package miteren;

/** Access modifiers of classes and members. */
enum AccessKind {
	Public, Protected, Default, Private, Final, UnFinal;

	/**
	 * values() returns a new array on every call, and this holds one copy.
	 */
	private static AccessKind[] ALL_VALUES = AccessKind.values();
}
