package miteren;

/**
 * A type without members, implemented by EmptyImpl.
 */
interface Marker {
}
