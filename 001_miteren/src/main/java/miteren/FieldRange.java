/*
 * Runtime field annotation that carries a list of values plus min and max bounds, which default to
 * an empty list and the full int range. Every use shares one FieldRangeFilter as its provider.
 */
package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldRange {
    int[] values() default {};
    int minValue() default Integer.MIN_VALUE;
    int maxValue() default Integer.MAX_VALUE;
    AnnotationFilter provider = new FieldRangeFilter();
}
