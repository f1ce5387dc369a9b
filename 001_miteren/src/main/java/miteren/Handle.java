package miteren;

/**
 * Exposes a held value together with a count.
 */
public interface Handle {
  Object value();

  int count();
}
