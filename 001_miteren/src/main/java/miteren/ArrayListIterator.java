/*
 * Walks a fixed Object array as a read-only ListIterator over indices 0 to end minus one, starting
 * at a cursor the caller chooses; every mutating method throws UnsupportedOperationException.
 */
package miteren;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ArrayListIterator implements ListIterator
{
	private int cursor, end;
	
	private Object[] elements;
	
	@Override
	public final void remove()
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public final int previousIndex()
	{
		return cursor - 1;
	}
	
	@Override
	public final int nextIndex()
	{
		return cursor;
	}
	
	@Override
	public final boolean hasPrevious()
	{
		return cursor > 0;
	}
	
	@Override
	public final boolean hasNext()
	{
		return cursor < end;
	}
	
	@Override
	public final Object previous()
	{
		// previous decrements before reading, while next reads before incrementing. With cursor 2,
		// next returns elements[2] and leaves the cursor at 3, and a following previous returns
		// elements[2] again.
		if (cursor > 0)
		{
			return elements[--cursor];
		}
		else throw new NoSuchElementException();
	}
	
	@Override
	public final void add(Object object)
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public final Object next()
	{
		if (cursor < end)
		{
			return elements[cursor++];
		}
		else throw new NoSuchElementException();
	}
	
	@Override
	public final void set(Object object)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * The argument order puts end before cursor. end may be below elements.length, which exposes
	 * only a prefix of the array.
	 */
	public ArrayListIterator(Object[] elements, int end, int cursor)
	{
		this.elements = elements;
		this.end = end;
		this.cursor = cursor;
	}
}
