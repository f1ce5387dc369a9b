/*
 * Declares one yes-or-no test that takes an annotation together with the object it was found on.
 */
package miteren;

import java.lang.annotation.Annotation;

public interface AnnotationFilter
{
    public abstract boolean accept(Annotation annotation, Object obj);
}
