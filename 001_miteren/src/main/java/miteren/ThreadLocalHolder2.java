package miteren;

class ThreadLocalHolder2 {
  static final boolean $assertionsOff = !ThreadLocalHolder2.class.desiredAssertionStatus();
  /**
   * One per-thread slot shared by all users of this class; each thread sees its own value.
   */
  public static final ThreadLocal threadLocal = new ThreadLocalInstance();
}
