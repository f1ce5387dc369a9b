/*
 * Points into a byte array at an offset. toString reads the step count and each step's kind and
 * argument through BytecodeUtil.
 */
package miteren;

public final class TypePath {
	public TypePath(byte[] d, int o) {
		data = d;
		offset = o;
	}

	public final String toString() {
		int n = BytecodeUtil.typePathLength(this);
		// The initial capacity allows two characters per step.
		StringBuilder r = new StringBuilder(n<<1);
		int i = 0;

		while(true) {
			if (i>=n) {
				return r.toString();
			}

			// Kinds 0 to 3 print as '[', '.', '*', or the step argument followed by ';'. For
			// example, steps of kind 0 and then kind 3 with argument 1 give "[1;". Any other kind
			// raises AssertionError.
			switch(BytecodeUtil.typePathStep(this, i)) {
				case 0: {
					r.append('[');
					break;
				}
				case 1: {
					r.append('.');
					break;
				}
				case 2: {
					r.append('*');
					break;
				}
				case 3: {
					r.append(BytecodeUtil.typePathStepArgument(this, i)).append(';');
					break;
				}
				default: {
					throw new AssertionError();
				}
			}

			i++;
		}
	}

	public final byte[] data;
	public final int offset;
}
