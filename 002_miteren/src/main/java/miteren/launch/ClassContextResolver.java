/*
 * Hook that may replace the source assigned to a class, given its fully qualified name.
 */
package miteren.launch;

public interface ClassContextResolver {
	ClassSource resolveContext(ClassSource context, String fqcn);
}
