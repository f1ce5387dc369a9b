package miteren;

/**
 * Settings for CompactStateStorage.trimStackTrace, written from its calls: no values are known, so
 * hiddenMethod and bridgePrefix are empty and no frame is ever hidden.
 */
final class TraceFilter {
	static final boolean $assertionsOff = !TraceFilter.class.desiredAssertionStatus();
	static final String hiddenMethod = "";
	static final String bridgePrefix = "";
}
