package miteren;

import java.util.Iterator;

/**
 * Adds one field to a class being built. isDone turns true after the first accept call, and reset
 * clears it again.
 */
class MemberEntry
    implements Traversal
{

    public MemberEntry(String s, String s1)
    {
        this(s, s1, null);
    }

    /**
     * Uses no remapper and priority 1.
     */
    public MemberEntry(String s, String s1, Object obj)
    {
        this(s, null, s1, 1, obj);
    }

    public MemberEntry(String s, NameRemapper nr1, String s1, int i, Object obj)
    {
        memberName = s;
        remapper = nr1;
        descriptor = s1;
        priority = i;
        extra = obj;
    }

    /**
     * Always returns false. If a field with the same name and normalized descriptor already
     * exists, it is logged and not added again. Either way the entry counts as done.
     */
    @Override
    public boolean accept(ClassBuilder classinfo, TransformContext context)
    {
        String s = memberName;
        if(remapper != null)
            s = remapper.map(s);
        // Normalized once, so the duplicate check and the added field use the same form.
        String s1 = Util.normalizeDesc(descriptor);
        for(Iterator iterator = classinfo.fields.iterator(); iterator.hasNext();)
        {
            FieldInfo fieldinfo;
            if((fieldinfo = (FieldInfo)iterator.next()).name.equals(s) && fieldinfo.descriptor.equals(s1))
            {
                Util.log(LogCategories.bytecodeEditing, "%s %s/%s added multiple times", new Object[] {
                    s1, classinfo.className, s
                });
                active = true;
                return false;
            }
        }

        FieldInfo fieldinfo1 = new FieldInfo(priority, s, s1, null, extra);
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
    private NameRemapper remapper;
    private int priority;
    private boolean active;
}
