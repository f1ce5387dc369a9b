/*
 * Holds one shared set of the CREATE, READ and WRITE standard open options, built once when the
 * class loads.
 */
package miteren;

import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Set;

final class FileOptions
{
	public static final Set options = new ObjectOpenHashSet2(Arrays.asList(StandardOpenOption.CREATE, StandardOpenOption.READ, StandardOpenOption.WRITE));
}
