package miteren;

import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Iterator;

import unnamed.c_1996;

/**
 * Views the first length entries of an array as a collection holding only those that are instances
 * of filterClass; when no filtering is needed, filterClass is null and the size is simply length.
 */
final class FilteredCollection extends AbstractCollection
{
	private int cachedSize;
	public final c_1996[] elements;
	public final int length;
	public final Class filterClass;
	
	public final int size()
	{
		// -1 marks an uncounted size; the count is taken once and reused, e.g. four slots of which
		// two match give 2.
		if (this.cachedSize == -1)
		{
			this.cachedSize = 0;
			
			for (int index = 0; index < this.length; ++index)
			{
				if (this.filterClass.isInstance(this.elements[index]))
				{
					++this.cachedSize;
				}
			}
		}
		
		return this.cachedSize;
	}
	
	public final Iterator iterator()
	{
		if (this.length == 0)
		{
			return Collections.emptyIterator();
		}
		else
		{
			return new FilteredIterator(this);
		}
	}
	
	public FilteredCollection(c_1996[] elements, int length, Class baseClass, Class filterClass)
	{
		this.elements = elements;
		this.length = length;
		
		// no filtering is needed when the requested class is the base class
		if (baseClass != filterClass && length != 0)
		{
			this.filterClass = filterClass;
			this.cachedSize = -1;
		}
		else
		{
			this.filterClass = null;
			this.cachedSize = length;
		}
	}
}
