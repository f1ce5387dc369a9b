package miteren;

/**
 * Written from its readers (Clock.getEmptyMap, Clock.getDefault): one empty map and one shared
 * instance.
 */
final class StateCache {
	static final IndexMap emptyMap = new IndexMap();
	static final StateCache defaultInstance = new StateCache();
}
