/*
 * Empty class marked with ApiExposed; it has no state or behaviour of its own.
 */
package miteren;

@ApiExposed
public class EmptyMarker {
}
