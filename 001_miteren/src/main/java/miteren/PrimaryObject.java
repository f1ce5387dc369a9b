package miteren;

/**
 * The shared instance SharedSingletons.primary. Nothing reads it yet, so it has no members.
 */
public final class PrimaryObject {
}
