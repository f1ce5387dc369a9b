package miteren;

/**
 * Flags sent with the version check, one bit per ordinal in a single byte.
 */
enum LaunchMode {
    TestVersion,
    DedicatedServer
}
