/*
 * Pairs a priority queue, whose elements must be Comparable because no comparator is given, with
 * an IntHashMap.
 */
package miteren;

import java.util.PriorityQueue;
import java.util.Queue;

final class PendingQueue {
	public Queue pending = new PriorityQueue();

	public IntHashMap buffer = new IntHashMap();
}
