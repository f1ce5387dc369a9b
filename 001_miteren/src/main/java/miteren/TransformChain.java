package miteren;

import miteren.launch.ClassLoaderRef;

import java.nio.ByteBuffer;

class TransformChain implements ClassBytecodeTransformer {

	public TransformChain() {
	}

	@Override
	public final Class getTargetClass() {
		return ParamVisitor.class;
	}

	/**
	 * Runs worker[offset] up to worker[length - 1]; length is an end index, not a count.
	 */
	@Override
	public final ByteBuffer transform(String className, String vanillaName, ByteBuffer buf,
			ClassLoaderRef classLoaderRef, Object[] worker, int offset, int length) {
		boolean isBufPresent = buf != null;
		ClassInfo cn = null;
		boolean mod = false;
		for (int i = offset; i < length; i++) {
			final ParamVisitor pv = (ParamVisitor)worker[i];
			if (pv.accepts(className, classLoaderRef, isBufPresent)) {
				// the class is only parsed once the first visitor accepts it
				if (cn == null) {
					cn = new ClassInfo((byte)0);
					// With no bytes, visitors receive an empty ClassInfo.
					if (isBufPresent)
						RemapHelper.readClass(RemapHelper.toReader(buf), cn, 0);
				}
				mod |= pv.visit(className, cn);
			}
		}
		// Bytes are rewritten only if a visitor reported a change; otherwise the input buffer is
		// returned, even if null.
		if (mod)
			buf = RemapHelper.writeClass(cn, buf);
		return buf;
	}
	
}
