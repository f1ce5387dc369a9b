package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of an update-check message line: plain text (a leaf, whose arguments are null), or a
 * [owner=name]...[/owner] tag or the line itself, holding the nodes inside it.
 */
final class Template {
	/** The tag name; null for text and for the line. */
	final String owner;
	/** The tag's value after '='; null when the tag has none. */
	final String name;
	/** The text of a leaf. */
	final String constant;
	final List arguments;

	Template() {
		this(null, null);
	}

	Template(String text) {
		this.owner = null;
		this.name = null;
		this.constant = text;
		this.arguments = null;
	}

	Template(String owner, String name) {
		this.owner = owner;
		this.name = name;
		this.constant = null;
		this.arguments = new ArrayList();
	}
}
