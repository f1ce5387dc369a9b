/*
 * Marks fields with an annotation kept at runtime, and holds a shared default filter built once
 * when the annotation type initialises.
 */
package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)

@Target({ElementType.FIELD})
public @interface FieldMarker {
	
	AnnotationFilter DEFAULT = new NormalizedValidator();
	
}
