package miteren;

import java.lang.annotation.Annotation;

/**
 * The filter of {@link FieldRange}: an int within minValue and maxValue (both inclusive) and, when
 * values is not empty, one of values.
 */
class FieldRangeFilter implements AnnotationFilter {
    @Override
    public final boolean accept(Annotation annotation, Object value) {
        FieldRange range = (FieldRange) annotation;
        int i = ((Number) value).intValue();
        if (i < range.minValue() || i > range.maxValue()) {
            return false;
        }
        if (range.values().length == 0) {
            return true;
        }
        for (int allowed : range.values()) {
            if (allowed == i) {
                return true;
            }
        }
        return false;
    }
}
