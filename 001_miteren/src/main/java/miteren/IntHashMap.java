package miteren;

import it.unimi.dsi.fastutil.HashCommon;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class IntHashMap {
  int bucketBits;
  public int size;
  /**
   * One Random is shared by all instances.
   */
  public static final Random random = new Random();
  public Object[] values;
  public int[] keys;
  /**
   * emptyKey marks a free slot. While it is 0, new int arrays already hold it, so the fill below
   * is skipped.
   */
  public int emptyKey = 0;

  public IntHashMap() {
    this((byte) 0);
  }

  @Override
  public String toString() {
    StringBuilder sb;
    (sb = new StringBuilder()).append('{');

    for (Map.Entry e : (Set<Map.Entry>) Util.entrySet(this)) {
      // A length over 1 means an entry already follows '{', so a separator is needed.
      if (sb.length() > 1) {
        sb.append(", ");
      }

      sb.append(e.getKey());
      sb.append('=');
      sb.append(e.getValue());
    }

    sb.append('}');
    return sb.toString();
  }

  private IntHashMap(byte unused) {
    // The table size comes from Util.capacity; bucketBits is set to match its 10.
    int cap = HashCommon.nextPowerOfTwo(BytecodeUtil.capacityFor(160, 10));
    this.bucketBits = 10;
    this.keys = new int[cap];
    this.values = new Object[cap];
    if (this.emptyKey != 0) {
      Arrays.fill(this.keys, this.emptyKey);
    }

  }
}
