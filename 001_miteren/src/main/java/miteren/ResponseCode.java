package miteren;

/**
 * Outcomes of the version check, kept as ints in LazyState.mode. Values above OUTDATED are
 * failures; they are logged as status - 1.
 */
final class ResponseCode {
    public static final int PENDING = 0;
    public static final int UP_TO_DATE = 1;
    public static final int OUTDATED = 2;
    public static final int TRUNCATED = 3;
    public static final int BAD_MAGIC = 4;
    public static final int BAD_RESPONSE = 5;
    public static final int BAD_SIGNATURE = 6;
    public static final int IO_ERROR = 7;
    public static final int UNKNOWN = 8;
    public static final int UNKNOWN_HOST = 9;
    public static final int UNREACHABLE = 10;
    public static final int TIMEOUT = 11;
    public static final int FAILED = 12;
}
