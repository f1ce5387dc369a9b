/*
 * Acts as an access rule that adds one field to a class node. accept translates the stored name
 * through the optional NameTranslator and normalizes the descriptor. It then appends a new
 * FieldNode, unless a field with that name and descriptor already exists, in which case it only
 * logs. Either way it marks itself done and returns false. reset clears the done flag so the rule
 * can run again.
 */
package miteren;

import java.util.Iterator;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;

class MemberEntry
    implements AccessRule
{

    public MemberEntry(String s, String s1)
    {
        this(s, s1, null);
    }

    public MemberEntry(String s, String s1, Object obj)
    {
        // Uses no translator and passes 1 as priority, the value that becomes the new field's
        // access flags.
        this(s, null, s1, 1, obj);
    }

    public MemberEntry(String s, NameTranslator nr1, String s1, int i, Object obj)
    {
        memberName = s;
        remapper = nr1;
        descriptor = s1;
        priority = i;
        extra = obj;
    }

    @Override
    public boolean accept(ClassNode classinfo, MethodNode context)
    {
        String s = memberName;
        // The translated name is used both for the duplicate check and for the new field. The
        // stored memberName itself stays unchanged.
        if(remapper != null)
            s = remapper.translate(s);
        // Normalized once before the loop, so existing fields are compared against the same form
        // that a new field will be given.
        String s1 = Util.normalizeDesc(descriptor);
        for(Iterator iterator = classinfo.fields.iterator(); iterator.hasNext();)
        {
            FieldNode fieldinfo;
            if((fieldinfo = (FieldNode)iterator.next()).name.equals(s) && fieldinfo.desc.equals(s1))
            {
                // A duplicate is not an error here: the rule still counts as done, and the class
                // keeps its single existing field.
                BytecodeUtil.log(LogCategories.bytecodeEditing, "%s %s/%s added multiple times", new Object[] {
                    s1, classinfo.name, s
                });
                active = true;
                return false;
            }
        }

        // priority becomes the field's access flags, the signature is left null, and extra is
        // passed as the field's initial value.
        FieldNode fieldinfo1 = new FieldNode(priority, s, s1, null, extra);
        classinfo.fields.add(fieldinfo1);
        active = true;
        return false;
    }

    @Override
    public void reset()
    {
        active = false;
    }

    @Override
    public boolean isDone()
    {
        return active;
    }

    public String toString()
    {
        return (new StringBuilder()).append("af ").append(memberName).append(" ").append(descriptor).toString();
    }

    private String memberName;
    private String descriptor;
    private Object extra;
    private NameTranslator remapper;
    private int priority;
    private boolean active;
}
