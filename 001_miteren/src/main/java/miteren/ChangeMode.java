/*
 * Lists three change modes: never, always, or conditional.
 */
package miteren;

enum ChangeMode
{
    Never, 
    Always, 
    Conditional;
}
