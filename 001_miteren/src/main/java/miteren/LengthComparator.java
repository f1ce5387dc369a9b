package miteren;

import java.util.Comparator;

import it.unimi.dsi.fastutil.HashCommon;

import unnamed.c_1810;

/**
 * Orders by spare room, capacity(len) - len, so entries with the least unused slack come first.
 */
final class LengthComparator implements Comparator {
  @Override
  public final int compare(Object o1, Object o2) {
    c_1810 e1 = (c_1810) o1;
    c_1810 e2 = (c_1810) o2;
    int len1 = Clock.getComparables(e1).length;
    int len2 = Clock.getComparables(e2).length;
    return Integer.compare(HashCommon.nextPowerOfTwo(len1) - len1, HashCommon.nextPowerOfTwo(len2) - len2);
  }
}
