/*
 * Marks fields with an annotation kept at runtime that carries numeric bounds and a nullable flag,
 * with a shared RangeFilter as default. Bounds that are not set default to negative and positive
 * infinity, and nullable defaults to false.
 */
package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)

@Target({ElementType.FIELD})
public @interface Range {

	AnnotationFilter DEFAULT = new RangeFilter();

	double min() default Double.NEGATIVE_INFINITY;

	double max() default Double.POSITIVE_INFINITY;

	boolean nullable() default false;

}
