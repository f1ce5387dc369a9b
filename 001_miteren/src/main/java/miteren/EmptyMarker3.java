/*
 * Public class with no members, carrying only the ApiExposed annotation.
 */
package miteren;

@ApiExposed
public class EmptyMarker3 {}
