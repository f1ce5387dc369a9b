package miteren;

import java.util.Arrays;

public class ArrayPair {
  public Object[] values;
  public Object[] keys;

  @Override
  public boolean equals(Object other) {
    // Null and subclasses never compare equal, because the class must match exactly.
    if (other == null || other.getClass() != ArrayPair.class) {
      return false;
    } else {
      ArrayPair o = (ArrayPair) other;
      return Arrays.equals(this.keys, o.keys) && Arrays.equals(this.values, o.values);
    }
  }

  @Override
  public String toString() {
    StringBuilder sb;
    (sb = new StringBuilder()).append("[ ");
    // Renders as "[ k1 k2 | v1 v2 ]": keys, a bar, then values.
    Object[] arr;
    int len = (arr = this.keys).length;

    int i;
    for (i = 0; i < len; ++i) {
      Object k = arr[i];
      sb.append(String.valueOf(k));
      sb.append(" ");
    }

    sb.append("| ");
    len = (arr = this.values).length;

    for (i = 0; i < len; ++i) {
      Object v = arr[i];
      sb.append(String.valueOf(v));
      sb.append(" ");
    }

    sb.append("]");
    return sb.toString();
  }
}
