package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a message parsed from "[tag=value]text[/tag]" markup (see Clock.parseTemplate): a
 * text leaf holds constant and no arguments; a tag node holds its tag in owner, the value after
 * '=' (or null) in name, and its children in arguments. The root has no tag.
 */
final class Template {
    public final String owner;
    public final String name;
    public final String constant;
    public final List arguments;

    public Template() {
        this(null, null);
    }

    public Template(String owner, String name) {
        this.owner = owner;
        this.name = name;
        this.constant = null;
        this.arguments = new ArrayList();
    }

    public Template(String constant) {
        this.owner = null;
        this.name = null;
        this.constant = constant;
        this.arguments = null;
    }
}
