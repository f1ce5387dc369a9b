/*
 * Adapts a primitive long iterator to the boxed ListIterator interface. next and nextBoxed box the
 * result of nextLong, while previous, set and add are handed to helper methods.
 */
package miteren;

import java.util.ListIterator;

abstract public class LongListIterator extends LongIterator
		implements
			ListIterator {
	@Override
	abstract public long nextLong();

	@Override
	public Object previous() {
		return RemapHelper.previousElement(this);
	}

	@Override
	public void set(Object e) {
		// The argument is cast to Long, so anything else throws ClassCastException.
		RemapHelper.setElement(this, (Long) e);
	}

	@Override
	public Object next() {
		return Long.valueOf(nextLong());
	}

	@Override
	public void add(Object e) {
		RemapHelper.addElement(this);
	}

	@Override
	final public Long nextBoxed() {
		return Long.valueOf(this.nextLong());
	}

	abstract public void reset();

	abstract public long getPosition();

	@Override
	public int previousIndex() {
		// This is derived from nextIndex, so subclasses supply only that one.
		return nextIndex() - 1;
	}

	abstract public void setValue(long value);

}
