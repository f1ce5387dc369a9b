/*
 * Accepts a Float or Double only when it lies in the closed range 0 to 1. The annotation argument
 * has no effect on the result.
 */
package miteren;

import java.lang.annotation.Annotation;

class NormalizedValidator implements AnnotationFilter {
    @Override
    public final boolean accept(Annotation annotation, Object value) {
        // Any other type, including null, throws instead of returning false. The message names the
        // value's class, or "null".
        if ((!(value instanceof Float)) && (!(value instanceof Double))) {
            Object[] formatArgs = new Object[1];
            formatArgs[0] = ((value == null) ? "null" : value.getClass().getName());
            String message = String.format("invalid type %s for normalized constraint", formatArgs);
            throw new RuntimeException(message);
        }
        double d = ((Number) value).doubleValue();
        // NaN fails both comparisons and is rejected. For example, 1.0 passes and 1.0001 does not.
        return ((d >= 0D) && (d <= 1D));
    }

    public NormalizedValidator() {
    }
}
