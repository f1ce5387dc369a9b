package miteren;

/**
 * Written from its readers (Clock.getEmptyMap, StateCache.emptyMap): no member is used yet.
 */
final class IndexMap {
}
