package miteren;

/**
 * The per-thread object ThreadLocalFactory hands out. Nothing reads one yet, so it has no members.
 */
final class ThreadLocalValue {
}
