package miteren;

/**
 * Carries the group data from one spawned mob to the next of the same group.
 */
public final class ResultHolder {
    public Object value;
}
