/*
 * Orders c_543 objects so that the larger maximum of m_9880 and m_4489 comes first, and breaks
 * ties by the natural order of m_4012.
 */
package miteren;

import java.util.Comparator;

import unnamed.c_543;

final class DepthNameComparator implements Comparator {
    public DepthNameComparator() {}

    @Override
    public final int compare(Object arg1, Object arg2) {
        c_543 mesh1 = (c_543) arg1;
        c_543 mesh2 = (c_543) arg2;
        // For example, maxima of 3 for arg1 and 5 for arg2 give 3 - 5 = -2, so arg2 sorts first.
        int arg1depth = Math.max(mesh2.m_9880(), mesh2.m_4489()) - Math.max(mesh1.m_9880(), mesh1.m_4489());
        return arg1depth != 0 ? arg1depth : mesh1.m_4012().compareTo(mesh2.m_4012());
    }
}
