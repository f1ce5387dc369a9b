package miteren;

final class LongComparator implements LongComparator2 {

	@Override
	public final int compare(long e1, long e2) {
		// Only the minimum X of a spawn box (Clock.unpackChunkZ) is compared, so boxes with the same one compare equal.
		return Integer.compare(Clock.unpackChunkZ(e1), Clock.unpackChunkZ(e2));
	}

}
