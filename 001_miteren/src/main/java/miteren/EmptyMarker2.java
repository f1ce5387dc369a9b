package miteren;

/**
 * An empty class.
 * 
 */
public class EmptyMarker2 {}
