/*
 * An InsnPattern that reports its opcode field, 182, as the lower bound and a fixed 5 as the upper
 * bound, and carries a revision string set at construction.
 */
package miteren;

class InvokeVirtualRef implements InsnPattern {
	@Override
	public final int lowerBound() {
		return opcode;
	}

	@Override
	public final int upperBound() {
		return 5;
	}

	public InvokeVirtualRef(String revision) {
		this.revision = revision;
	}

	public final String revision;
	private int opcode = 182;
}
