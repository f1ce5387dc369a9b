package miteren;

/**
 * Reply types of the version check, sent as their ordinal. The three Message types must keep the
 * order of Latest, Outdated and Info: readResponse maps each to its plain type by ordinal.
 */
enum RequestType {
    Latest,
    Outdated,
    Info,
    Nonce,
    LatestMessage,
    OutdatedMessage,
    InfoMessage
}
