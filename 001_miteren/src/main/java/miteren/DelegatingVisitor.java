/*
 * Forwards each visit callback to an optional delegate visitor, so a subclass overrides only the
 * callbacks it needs and passes the rest down a chain. With no delegate every callback does
 * nothing. The api value is checked once, at construction.
 */
package miteren;

public abstract class DelegatingVisitor {
	private int api;
	private DelegatingVisitor delegate;
	public DelegatingVisitor() {
		// The no-argument form takes the first of the two accepted api values and has no delegate,
		// so every inherited callback is dropped.
		this(458752, null);
	}
	public DelegatingVisitor(final int api, final DelegatingVisitor delegate) {
		// Only the two listed api values are accepted; any other value throws before a field is
		// set, so no instance holds an unsupported api.
		if (api != 458752 && api != 393216) {
			throw new IllegalArgumentException("Unsupported api " + api);
		} else {
			this.api = api;
			this.delegate = delegate;
		}
	}
	public void visitName(String name) {
		if (delegate != null) {
			delegate.visitName(name);
		}
	}
	public void visitOwner(String owner, String... values) {
		if (delegate != null) {
			delegate.visitOwner(owner, values);
		}
	}
	public void visitMember(String name, int access, String descriptor) {
		if (delegate != null) {
			delegate.visitMember(name, access, descriptor);
		}
	}
	public void visitMemberOwner(String owner, int access, String... values) {
		if (delegate != null) {
			delegate.visitMemberOwner(owner, access, values);
		}
	}
	public void visitMemberDescriptor(String descriptor, int access,
			String... values) {
		if (delegate != null) {
			delegate.visitMemberDescriptor(descriptor, access, values);
		}
	}
	public void visitDescriptor(String descriptor) {
		if (delegate != null) {
			delegate.visitDescriptor(descriptor);
		}
	}
	public void visitType(String type) {
		if (delegate != null) {
			delegate.visitType(type);
		}
	}
	public void visitEnd() {
		if (delegate != null) {
			delegate.visitEnd();
		}
	}
}
