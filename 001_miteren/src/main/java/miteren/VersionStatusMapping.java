/*
 * Builds an ordinal-indexed lookup table once, at class load. The array is sized to the number of
 * RequestType constants present when it runs. Each assignment sits in its own try, so a constant
 * missing at run time raises NoSuchFieldError, which skips only that entry and leaves its slot
 * alone.
 */
package miteren;

/**
 * Maps each RequestType ordinal to a fixed number from 1 to 7, independent of declaration order.
 * Unmapped ordinals stay 0.
 */
final class VersionStatusMapping {

    public static final int[] VERSION_STATUS_MAPPING;

    static {
        // Any constant that none of the assignments below covers keeps the default 0.
        VERSION_STATUS_MAPPING = new int[RequestType.values().length];
        try {
            VERSION_STATUS_MAPPING[RequestType.Latest.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            VERSION_STATUS_MAPPING[RequestType.Outdated.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            // If Info were missing from RequestType, this line would throw NoSuchFieldError, the
            // catch would absorb it, and entries 4 to 7 would still be filled.
            VERSION_STATUS_MAPPING[RequestType.Info.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            VERSION_STATUS_MAPPING[RequestType.Nonce.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            VERSION_STATUS_MAPPING[RequestType.LatestMessage.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            VERSION_STATUS_MAPPING[RequestType.OutdatedMessage.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            VERSION_STATUS_MAPPING[RequestType.InfoMessage.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
