package miteren;

final class LongComparator implements LongComparator2 {

	@Override
	public final int compare(long e1, long e2) {
		// Only Clock.keyOf is compared, so longs with the same key compare equal.
		return Integer.compare(Clock.keyOf(e1), Clock.keyOf(e2));
	}

}
