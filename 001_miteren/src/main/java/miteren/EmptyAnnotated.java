/*
 * Empty class whose only content is the ApiExposed annotation.
 */
package miteren;

@ApiExposed
public class EmptyAnnotated
{
}
