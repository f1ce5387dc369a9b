/*
 * Declares a single method that orders two primitive long keys.
 */
package miteren;

public interface LongComparator2
{
    int compare(long key1, long key2);
}
