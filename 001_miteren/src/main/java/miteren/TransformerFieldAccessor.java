/*
 * Wraps a reflective Field together with a transformer name; get reads the field's value from the
 * given instance.
 */
package miteren;

import java.lang.reflect.Field;

public final class TransformerFieldAccessor extends AccessibleHandle {
  public static final String EXCEPTIONS_PATH = "miteren/launch/o/transformerExceptions";
  public final String transformerName;

  public final Object get(Object instance)
      throws IllegalAccessException {
    return ((Field) this.accessible).get(instance);
  }

  public TransformerFieldAccessor(Field field, String transformerName) {
    super(field);
    this.transformerName = transformerName;
  }
}
