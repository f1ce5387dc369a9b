package miteren;

import unnamed.c_3031;

/**
 * What Clock.spawnCreatures reads, written from those reads. The $assertions flags follow the
 * project's assertion-status idiom their names carry; the spawn divisor is 289, the area one
 * player covers, so there a type's cap is its weight; one scratch state serves the spawning
 * thread; all creature types take part; boxes of a run sort by minimum X.
 */
final class SpawnConfig {
	static final boolean $assertionsDisabled$$$ = !SpawnConfig.class.desiredAssertionStatus();
	static final boolean $assertionsDisabled$$$$ = $assertionsDisabled$$$;
	static final boolean $assertionsOff = $assertionsDisabled$$$;
	static final ScratchBuffers2 spawnState = new ScratchBuffers2();
	static final c_3031[] creatureTypes = c_3031.values();
	static final LongComparator2 boxComparator = new LongComparator();
	static final int spawnDivisor = 289;
}
