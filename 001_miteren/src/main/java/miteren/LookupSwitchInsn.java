/*
 * Switch instruction node with a default label and parallel lists of int keys and target labels,
 * where keys.get(i) selects labels.get(i). resolve clones the node with every label, including the
 * default, remapped through labelMap. visit turns the lists back into an int array and a block
 * array for the visitor.
 */
package miteren;

import java.util.List;
import java.util.Map;

public class LookupSwitchInsn extends FlowNode {
    public LabelRef dflt;
    public List labels;
    private List keys;

    public LookupSwitchInsn(LabelRef dflt, int[] keys,
                            LabelRef[] labels) {
        super(171);
        this.dflt = dflt;
        this.keys = BytecodeUtil.toIntList(keys);
        this.labels = BytecodeUtil.toLabelList(labels);
    }

    @Override
    public FlowNode resolve(Map labelMap) {
        LookupSwitchInsn copy;
        (copy = new LookupSwitchInsn(BytecodeUtil.mapLabel(this.dflt,
                labelMap), null, BytecodeUtil.mapLabels(this.labels, labelMap)))
                .keys.addAll(this.keys);
        return BytecodeUtil.copyMetadata(copy, this);
    }

    @Override
    public int size() {
        return 12;
    }

    @Override
    public void visit(BaseMethodVisitor visitor) {
        int[] keyArray;
        // Keys are unboxed in list order, which keeps each key aligned with the block at the same
        // index below.
        int length = (keyArray = new int[this.keys.size()]).length;
        for (int i = 0; i < length; i++) {
            keyArray[i] = ((Integer) this.keys.get(i)).intValue();
        }
        BasicBlock[] blocks = new BasicBlock[this.labels.size()];
        length = blocks.length;
        for (int i = 0; i < length; i++) {
            blocks[i] = BytecodeUtil.blockOf((LabelRef) this.labels.get(i));
        }
        visitor.visitLookupSwitchInsn(
                BytecodeUtil.blockOf(this.dflt), keyArray, blocks);
        BytecodeUtil.visitMetadata(this, visitor);
    }
}
