package miteren;

import java.util.HashMap;
import java.util.Map;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;

/**
 * Passes the class a SourceRemapper reads on under mappedName: the rule's ownerName becomes
 * mappedName wherever it is named, and the rule's mappings (keys as SimpleRemapper takes them)
 * are applied too.
 */
final class NameRemapperVisitor extends ClassRemapper {
	NameRemapperVisitor(SourceRemapper rule, ClassVisitor next, String mappedName) {
		super(next, new SimpleRemapper(namesOf(rule, mappedName)));
	}

	private static Map<String, String> namesOf(SourceRemapper rule, String mappedName) {
		Map<String, String> names = new HashMap<String, String>(rule.mappings);
		names.put(rule.ownerName, mappedName);
		return names;
	}
}
