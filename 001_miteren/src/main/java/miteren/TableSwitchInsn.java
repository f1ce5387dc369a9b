/*
 * Holds one TABLESWITCH instruction (opcode 170) with its key range, default label and case
 * labels, and replays it with its annotations onto a BaseMethodVisitor.
 */
package miteren;

import java.util.List;
import java.util.Map;

public class TableSwitchInsn extends FlowNode
{
    private int minValue;
    private int maxValue;
    public List params;
    public LabelRef type;
    
    @Override
    public final int size() {
        return 11;
    }
    
    @Override
    public final void visit(final BaseMethodVisitor mv) {
        final FieldInfo[] array = new FieldInfo[this.params.size()];
        for (int length = array.length, i = 0; i < length; ++i) {
            array[i] = RemapHelper.label((LabelRef)this.params.get(i));
        }
        // params[i] is the target for key minValue + i: with minValue 3 and maxValue 5 there are
        // three labels, and key 4 goes to params[1].
        mv.visitTableSwitchInsn(this.minValue, this.maxValue, RemapHelper.label(this.type), array);
        RemapHelper.visitAnnotations(this, mv);
    }
    
    public TableSwitchInsn(final int minValue, final int maxValue, final LabelRef type, final LabelRef... array) {
        super(170);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.type = type;
        this.params = RemapHelper.toList(array);
    }
    
    @Override
    public final FlowNode resolve(final Map map) {
        // The copy goes through the label map, so the default label and every case label are
        // replaced by their mapped counterparts.
        return RemapHelper.copyAnnotations(new TableSwitchInsn(this.minValue, this.maxValue, RemapHelper.cloneLabel(this.type, map), RemapHelper.cloneLabels(this.params, map)), this);
    }
}
