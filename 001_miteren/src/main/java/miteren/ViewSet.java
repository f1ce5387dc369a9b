/*
 * Set view over a KeyValueMap. Its size is the size of ModelHelper2.getLocations for that map, and
 * iteration is delegated to ViewSetIterator.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

final class ViewSet extends AbstractSet
{
	public final KeyValueMap source;

	public ViewSet(KeyValueMap map)
	{
		this.source = map;
	}

	@Override
	public final int size()
	{
		return ModelHelper2.getLocations(this.source).size();
	}

	@Override
	public final Iterator iterator()
	{
		return new ViewSetIterator(this);
	}

}
