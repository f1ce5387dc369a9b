/*
 * Orders objects by the compareTo of their m_501 values; an argument that is not a c_1810 throws
 * ClassCastException.
 */
package miteren;

import java.util.Comparator;

import unnamed.c_1810;

final class NameComparator implements Comparator {
    public NameComparator() {
    }
    
    public final int compare(final Object o, final Object o2) {
        return ((c_1810)o).m_501().compareTo(((c_1810)o2).m_501());
    }
}
