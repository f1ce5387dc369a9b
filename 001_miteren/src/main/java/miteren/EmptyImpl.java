/*
 * Implements Marker with no state and no behaviour of its own.
 */
package miteren;

class EmptyImpl
    implements Marker
{
    public EmptyImpl()
    {
    }
}
