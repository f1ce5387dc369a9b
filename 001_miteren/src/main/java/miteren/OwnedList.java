/*
 * ArrayList that copies each element passed to add(Object) into its owner's lastAddedValue just
 * before appending it.
 */
package miteren;

import java.util.ArrayList;

class OwnedList extends ArrayList {
    private MethodNode owner;

    public OwnedList(MethodNode owner) {
        super(0);

        this.owner = owner;
    }

    @Override
    public boolean add(Object value) {
        this.owner.lastAddedValue = value;
        return super.add(value);
    }
}
