/*
 * Empty class carrying the ApiExposed annotation and nothing else.
 */
package miteren;

@ApiExposed
public class UnusedAnnotated
{

}
