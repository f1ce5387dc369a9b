package miteren;

import java.util.HashMap;
import java.util.Map;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.commons.ClassRemapper;

/**
 * Name mappings in internal form: classes by name, fields by "owner/name", methods by
 * "owner/name" followed by the descriptor. Owners are the unmapped class names.
 */
final class MappingTable {
	private final Map<String, String> classes;
	private final Map<String, String> unmappedClasses = new HashMap<String, String>();
	final Map<String, String> fields;
	final Map<String, String> methods;

	MappingTable(Map<String, String> classes, Map<String, String> fields, Map<String, String> methods) {
		this.classes = classes;
		this.fields = fields;
		this.methods = methods;

		for (Map.Entry<String, String> entry : classes.entrySet()) {
			unmappedClasses.put(entry.getValue(), entry.getKey());
		}
	}

	/**
	 * Returns the very same String when the class has no mapping.
	 */
	String map(String name) {
		String mapped = classes.get(name);
		return mapped == null ? name : mapped;
	}

	String unmap(String name) {
		String unmapped = unmappedClasses.get(name);
		return unmapped == null ? name : unmapped;
	}

	String mapFieldName(String owner, String name) {
		String mapped = fields.get(owner + "/" + name);
		return mapped == null ? name : mapped;
	}

	String mapMethodName(String owner, String name, String descriptor) {
		String mapped = methods.get(owner + "/" + name + descriptor);
		return mapped == null ? name : mapped;
	}

	ClassVisitor createVisitor(String className, ClassVisitor next) {
		return new ClassRemapper(next, new RemapperAdapter(this, (byte) 0));
	}
}
