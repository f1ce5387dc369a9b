/*
 * Adapts a MappingTable to ASM's Remapper by forwarding class, method and field name lookups;
 * field lookups pass only the owner and name, without the descriptor. The public constructor's
 * byte argument is not stored.
 */
package miteren;

import org.objectweb.asm.commons.Remapper;

final class RemapperAdapter extends Remapper {

	private MappingTable delegate;

	private RemapperAdapter(final MappingTable delegate) {
		this.delegate = delegate;
	}

	public RemapperAdapter(final MappingTable delegate, final byte marker) {
		this(delegate);
	}

	@Override
	public final String mapMethodName(final String owner, final String name, final String descriptor) {
		return delegate.mapMethodName(owner, name, descriptor);
	}

	@Override
	public final String map(final String name) {
		return delegate.map(name);
	}

	@Override
	public final String mapFieldName(final String owner, final String name, final String descriptor) {
		return delegate.mapFieldName(owner, name);
	}
}
