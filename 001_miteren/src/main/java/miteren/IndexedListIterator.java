/*
 * Adapts an iterator that produces ints to ListIterator. next and nextInteger box nextInt, and
 * previousIndex is one less than nextIndex. previous, add and set are passed to BytecodeUtil
 * helpers together with this iterator. Subclasses supply nextInt, currentIndex, moveTo and
 * removeCurrent.
 */
package miteren;

import java.util.ListIterator;

public abstract class IndexedListIterator extends IntIterator implements ListIterator {
    @Override
    public abstract int nextInt();

    @Override
    public Object next() {
        return nextInt();
    }

    @Override
    public Object previous() {
        return BytecodeUtil.previousElement(this);
    }

    @Override
    public int previousIndex() {
        return nextIndex() - 1;
    }

    public abstract int currentIndex();

    @Override
    public void add(Object o) {
        BytecodeUtil.addElement(this);
    }

    public abstract void moveTo(int index);

    public abstract void removeCurrent();

    @Override
    public final Integer nextInteger() {
        return nextInt();
    }

    @Override
    public void set(Object o) {
        BytecodeUtil.setElement(this, (Integer) o);
    }
}
