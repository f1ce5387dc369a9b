package miteren;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Queue;

public final class PoolState {
	/**
	 * Stack order: the last element added is the first removed.
	 */
	public static final Queue freeList = Collections.asLifoQueue(new ArrayDeque());

	public static boolean inUse;
}
