/*
 * Iterates over an IdentityMap, keeping the map in a public field and fetching each next entry
 * through a helper.
 */
package miteren;

public class SourceIterator extends IndexedIterator {

	public final IdentityMap source;

	private SourceIterator(IdentityMap source) {
		super(source);
		this.source = source;
	}

	@Override
	public Object next() {
		return RemapHelper.nextEntry(this);
	}

	public SourceIterator(IdentityMap source, byte marker) {
		this(source);
	}

}
