/*
 * A VisitorWrapper that also keeps three lists built from the constructor's arrays. The methods
 * and fields lists come from LabelRef arrays through BytecodeUtil.labelList, and the indices list
 * comes from an int array through intList. The public constructor delegates to the private one,
 * which passes methodSet, subPath and fieldModel to the superclass.
 */
package miteren;

import java.util.List;

public class MemberLists extends VisitorWrapper {
    public List methods;
    public List fields;
    public List indices;

    public MemberLists(int methodSet, TypePath subPath, LabelRef[] returnPaths, LabelRef[] owningPaths, int[] backupStops, String fieldModel) {
        this(methodSet, subPath, returnPaths, owningPaths, backupStops, fieldModel, (byte) 0);
    }

    private MemberLists(int methodSet, TypePath subPath, LabelRef[] returnPaths, LabelRef[] owningPaths, int[] backupStops, String fieldModel, byte ignored) {
        super(methodSet, subPath, fieldModel, (byte) 0);
        methods = BytecodeUtil.labelList(returnPaths);
        fields = BytecodeUtil.labelList(owningPaths);
        indices = BytecodeUtil.intList(backupStops);
    }
}
