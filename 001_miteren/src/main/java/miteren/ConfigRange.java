package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Limits of an int config value; a value read outside them is clamped to the nearer one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConfigRange {
	/**
	 * The minimum.
	 */
	int value();

	int max() default Integer.MAX_VALUE;
}
