package miteren;

/**
 * Empty marker type with no members.
 */
@ApiExposed
public class MiteRenMarker {
}
