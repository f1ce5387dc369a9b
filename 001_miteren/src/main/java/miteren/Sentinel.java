package miteren;

/**
 * An empty marker class with no state or behaviour. It is only annotated with ApiExposed.
 */
@ApiExposed
public class Sentinel {
}
