package miteren;

import java.lang.annotation.Annotation;

/**
 * The filter of {@link Range}: a number within min and max (both inclusive), or null when the
 * annotation allows it.
 */
class RangeFilter implements AnnotationFilter {
    @Override
    public final boolean accept(Annotation annotation, Object value) {
        Range range = (Range) annotation;
        if (value == null) {
            return range.nullable();
        }
        double d = ((Number) value).doubleValue();
        return d >= range.min() && d <= range.max();
    }
}
