/*
 * Converts a name between two naming forms, in either direction.
 */
package miteren.launch;

public interface NameMapper {
    String toObfuscated(String name);

    String toDeobfuscated(String name);
}
