/*
 * Replaces a class node's content with that of the class ownerName, read through
 * BytecodeUtil.openClass. Source and outer-class info, annotations, inner classes, fields and
 * methods are cleared first. Then the other class is replayed into the node through
 * NameRemapperVisitor under the mapped name. done records a completed replacement until reset.
 */
package miteren;

import java.util.Collections;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

class SourceRemapper implements AccessRule
{
    public final String ownerName;
    public final Map mappings;
    static final boolean $assertionsOff;
    private boolean done;
    
    @Override
    public final boolean accept(final ClassNode classBuilder, final MethodNode methodNode) {
        final ClassReader reader = BytecodeUtil.openClass(this.ownerName);
        if (reader == null) {
            // When the source class cannot be opened, the node is left as it was and done is not
            // changed.
            return false;
        }
        classBuilder.sourceFile = null;
        classBuilder.sourceDebug = null;
        classBuilder.outerClass = null;
        classBuilder.outerMethod = null;
        classBuilder.outerMethodDesc = null;
        classBuilder.visibleAnnotations = null;
        classBuilder.invisibleAnnotations = null;
        classBuilder.innerClasses.clear();
        classBuilder.fields.clear();
        classBuilder.methods.clear();
        final String mappedName = BytecodeUtil.mapName(classBuilder.name);
        // Flags of 0 make ClassReader parse everything, including debug info and frames.
        reader.accept(new NameRemapperVisitor(this, Util.mapper().createVisitor(mappedName, classBuilder), mappedName), 0);
        this.done = true;
        return false;
    }
    
    public SourceRemapper(final String s) {
        // Without mappings, an empty immutable map is used.
        this(s, Collections.emptyMap());
    }
    
    @Override
    public final void reset() {
        this.done = false;
    }
    
    public SourceRemapper(final String ownerName, final Map mappings) {
        super();
        this.ownerName = ownerName;
        this.mappings = mappings;
    }
    
    @Override
    public final boolean isDone() {
        return this.done;
    }
    
    static {
        $assertionsOff = !SourceRemapper.class.desiredAssertionStatus();
    }
}
