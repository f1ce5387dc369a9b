/*
 * Runs a range of ParamVisitor workers over one class's bytecode. All visitors that accept the
 * class share a single ClassNode, and the class is written out again only if one of them reports a
 * change.
 */
package miteren;

import miteren.launch.ClassSource;

import java.nio.ByteBuffer;

import org.objectweb.asm.tree.ClassNode;

class TransformChain implements ClassBytecodeTransformer {

	public TransformChain() {
	}

	@Override
	public final Class getTargetClass() {
		return ParamVisitor.class;
	}

	@Override
	public final ByteBuffer transform(String className, String vanillaName, ByteBuffer buf,
			ClassSource classLoaderRef, Object[] worker, int offset, int length) {
		boolean isBufPresent = buf != null;
		ClassNode cn = null;
		boolean mod = false;
		// length is used as an end index, not a count, so the workers from offset up to length - 1
		// run.
		for (int i = offset; i < length; i++) {
			final ParamVisitor pv = (ParamVisitor)worker[i];
			if (pv.shouldTransform(className, classLoaderRef, isBufPresent)) {
				// the class is only parsed once the first visitor accepts it
				if (cn == null) {
					cn = new ClassNode();
					// With no input bytes, the visitors get an empty ClassNode to fill in.
					if (isBufPresent)
						BytecodeUtil.newClassReader(buf).accept(cn, 0);
				}
				mod |= pv.transform(className, cn);
			}
		}
		// If nothing changed, the original buffer is returned as is, including null.
		if (mod)
			buf = BytecodeUtil.writeClass(cn);
		return buf;
	}
	
}
