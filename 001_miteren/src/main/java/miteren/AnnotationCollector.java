/*
 * Records each callback it receives from DelegatingVisitor into public fields, so a caller can
 * read the collected data after the visit ends. Each list-backed callback creates its list on
 * first use, with an initial capacity of 5, and then appends one entry. A list stays null if its
 * callback never fires, so readers must handle null. visitName overwrites signature instead of
 * appending, and visitEnd does nothing. The name, access and superName fields are set only by the
 * constructor.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

public class AnnotationCollector extends DelegatingVisitor {
    public String name;
    public String signature;
    public int access;
    public String superName;
    public List interfaces;
    public List fields;
    public List methods;
    public List annotations;
    public List annotationsWithValues;
    public List attributes;

    public AnnotationCollector(String name, int access, String superName) {
        super();
        // The exact-class check makes construction of any subclass fail with
        // IllegalStateException, so the collector cannot usefully be extended even though the
        // class is not final.
        if(this.getClass() != AnnotationCollector.class) {
            throw new IllegalStateException();
        }

        this.name = name;
        this.access = access;
        this.superName = superName;
    }

    @Override
    public final void visitType(String type) {
        if(this.interfaces == null) {
            this.interfaces = new ArrayList(5);
        }

        this.interfaces.add(type);
    }

    @Override
    public final void visitDescriptor(String descriptor) {
        if(this.fields == null) {
            this.fields = new ArrayList(5);
        }

        this.fields.add(descriptor);
    }

    @Override
    public final void visitMemberDescriptor(String descriptor, int index, String... values) {
        if(this.methods == null) {
            this.methods = new ArrayList(5);
        }

        // The varargs values are turned into a list through BytecodeUtil.asList before being
        // stored with the descriptor and index. Calling with no values still adds an entry.
        this.methods.add(new NamedListEntry(descriptor, index, BytecodeUtil.asList(values)));
    }

    @Override
    public final void visitOwner(String owner, String... values) {
        if(this.annotations == null) {
            this.annotations = new ArrayList(5);
        }

        this.annotations.add(new OwnerEntry(owner, BytecodeUtil.asList(values)));
    }

    @Override
    public final void visitMemberOwner(String owner, int index, String... values) {
        if(this.annotationsWithValues == null) {
            this.annotationsWithValues = new ArrayList(5);
        }

        this.annotationsWithValues.add(new TaggedList(owner, index, BytecodeUtil.asList(values)));
    }

    @Override
    public final void visitMember(String member, int index, String value) {
        if(this.attributes == null) {
            this.attributes = new ArrayList(5);
        }

        this.attributes.add(new NameEntry(member, index, value));
    }

    @Override
    public final void visitName(String signature) {
        // Each call replaces the previous value, so only the last signature seen is kept.
        this.signature = signature;
    }

    @Override
    public final void visitEnd() {
    }
}
