package miteren;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A ListIterator over a linked instruction list. forward is the node next() returns and backward
 * the one previous() returns. In these nodes, parent links to the following node and successor to
 * the preceding one.
 */
public final class InsnListIterator implements ListIterator {

    @Override
    public final boolean hasPrevious() {
        if(this.backward == null) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean hasNext() {
        if(this.forward == null) {
            return false;
        }
        return true;
    }

    @Override
    public final int nextIndex() {
        if(this.forward == null) {
            // At the end of the list, the next index is the list size.
            return Helpers.listSize(this.list);
        } else {
            // Node indices come from an index built on demand, only when none exists yet.
            if(this.list.items == null) {
                this.list.items = Helpers.buildIndex(this.list);
            }
            return this.forward.index;
        }
    }

    @Override
    public final int previousIndex() {
        if(this.backward == null) {
            // At the start of the list, the previous index is -1.
            return -1;
        } else {
            if(this.list.items == null) {
                this.list.items = Helpers.buildIndex(this.list);
            }
            return this.backward.index;
        }
    }

    @Override
    public final Object next() {
        if(this.forward == null) {
            throw new NoSuchElementException();
        } else {
            FlowNode node;
            this.backward = node = this.forward;
            this.forward = node.parent;
            this.lastReturned = node;
            return node;
        }
    }

    @Override
    public final Object previous() {
        if(this.backward == null) {
            throw new NoSuchElementException();
        } else {
            FlowNode node;
            this.forward = node = this.backward;
            this.backward = node.successor;
            this.lastReturned = node;
            return node;
        }
    }

    @Override
    public final void remove() {
        if(this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            // After previous(), the returned node is forward, so forward moves past it; after
            // next(), it is backward, which steps back. The links are read before removeNode
            // unlinks the node.
            if(this.lastReturned == this.forward) {
                this.forward = this.forward.parent;
            } else {
                this.backward = this.backward.successor;
            }
            Helpers.removeNode(this.list, this.lastReturned);
            // Cleared so a second remove or set without a move throws.
            this.lastReturned = null;
        }
    }

    @Override
    public final void add(Object value) {
        // The new node goes between backward and forward.
        if(this.forward != null) {
            Helpers.insertBefore(this.list, this.forward, ((FlowNode) (value)));
        } else if(this.backward != null) {
            Helpers.insertAfter(this.list, this.backward, ((FlowNode) (value)));
        } else {
            Helpers.append(this.list, ((FlowNode) (value)));
        }
        // The added node becomes backward, so next() is unaffected and previous() returns it.
        this.backward = ((FlowNode) (value));
        // remove and set directly after add throw.
        this.lastReturned = null;
    }

    @Override
    public final void set(Object value) {
        if(this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            Helpers.replaceNode(this.list, this.lastReturned, ((FlowNode) (value)));
            // The new node takes the cursor side the old one occupied, keeping the cursor
            // position.
            if(this.lastReturned == this.backward) {
                this.backward = ((FlowNode) (value));
            } else {
                this.forward = ((FlowNode) (value));
            }
        }
    }

    public InsnListIterator(ItemBuffer items, int index) {
        this.list = items;
        // An index equal to the size puts the cursor after the last node.
        if(index == Helpers.listSize(items)) {
            this.forward = null;
            this.backward = Helpers.lastNode(items);
        } else {
            this.forward = Helpers.nodeAt(items, index);
            this.backward = this.forward.successor;
        }
    }

    private ItemBuffer list;
    private FlowNode lastReturned;
    private FlowNode forward;
    private FlowNode backward;
}
