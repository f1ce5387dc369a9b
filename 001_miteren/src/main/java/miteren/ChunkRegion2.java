/*
 * Presents a 3 by 3 grid of c_1601 values, centred on the one passed in, through the c_648
 * interface. The constructor fills only the centre's slot in chunks, at the index Clock.gridIndex
 * computes, and leaves the other eight null. m_766 resolves a state through
 * PacketUtil.getBlockState from the position's three coordinates, m_109 and isSideSolid pass that
 * state on to Services.backend, and every other member forwards to the c_2593 taken from the
 * centre.
 */
package miteren;

import unnamed.c_106;
import unnamed.c_150;
import unnamed.c_1601;
import unnamed.c_1652;
import unnamed.c_1755;
import unnamed.c_2355;
import unnamed.c_2593;
import unnamed.c_2738;
import unnamed.c_648;

/** Block data of a 3x3 region of chunks, used by the block renderer. */
public final class ChunkRegion2 implements c_648 {

	/**
	 * One shared placeholder chunk, created once at class load.
	 */
	public static final c_1601 EMPTY_CHUNK = new c_1601(null, 0, 0);

	public final int minChunkX, minChunkZ;
	public final int span;
	public final c_1601[] chunks;
	public final c_2593 chunk;

	public ChunkRegion2(final c_1601 relativeTo) {
		chunk = relativeTo.m_8389();
		// One less than the centre's f_9109, so with span 3 the centre is the middle column; for
		// example, f_9109 = 10 covers columns 9 to 11.
		minChunkX = relativeTo.f_9109 - 1;
		minChunkZ = relativeTo.f_11132 - 1;
		span = 3;
		// span * span gives 9 slots, and only the centre's slot is set here.
		this.chunks = new c_1601[span * span];
		this.chunks[Clock.gridIndex(this, relativeTo.f_9109, relativeTo.f_11132)] = relativeTo;
	}

	@Override
	public final int m_2835(final c_150 pos, final int lightValue) {
		return chunk.m_2835(pos, lightValue);
	}

	public final c_2738 m_9934(final c_150 pos) {
		return this.chunk.m_9934(pos);
	}

	@Override
	public final c_1652 m_766(final c_150 pos) {
		return PacketUtil.getBlockState(this, pos.m_8239(), pos.m_7979(), pos.m_7876());
	}

	@Override
	public final c_1755 m_4997(final c_150 pos) {
		return this.chunk.m_4997(pos);
	}

	public final int m_5804(final c_150 pos, final c_2355 direction) {
		return this.chunk.m_5804(pos, direction);
	}

	public final c_106 m_2606() {
		return this.chunk.m_2606();
	}

	public final boolean m_109(final c_150 pos) {
		final c_1652 iblockstate = m_766(pos);
		return Services.backend.shouldRenderFace(iblockstate, this, pos);
	}

	/**
	 * The _default argument is not read; the answer comes from Services.backend.shouldCullFace.
	 */
	public final boolean isSideSolid(final c_150 pos, final c_2355 side, final boolean _default) {
		final c_1652 iblockstate = m_766(pos);
		return Services.backend.shouldCullFace(iblockstate, this, pos, side);
	}
}
