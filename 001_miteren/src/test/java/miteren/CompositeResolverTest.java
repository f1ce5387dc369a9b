package miteren;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import unnamed.c_1652;
import unnamed.c_2355;
import unnamed.c_2932;

/**
 * A composite model: its quads are the merged quads of its delegates, either all of them or one
 * picked per weighted group by the query's seed.
 */
public class CompositeResolverTest {
	private static c_2932 model(final Object... quads) {
		return new c_2932() {
			@Override
			public List m_6553(c_1652 state, c_2355 side, long seed) {
				return Arrays.asList(quads);
			}

			@Override
			public boolean m_9164() {
				return true;
			}
		};
	}

	@Test
	public void mergesDelegatesAndPicksWeightedSlots() {
		c_2932 a = model("a1", "a2"), b = model(), c = model("c1");
		assertEquals(Arrays.asList("a1", "a2", "c1"), new CompositeResolver(new c_2932[] { a, b, c }, null).m_6553(null, null, 0L));
		assertEquals(Collections.emptyList(), new CompositeResolver(new c_2932[] { b }, null).m_6553(null, null, 0L));

		// one group of weight 10: slot 0 for keys 0..2 (mod 10), slot 2 for keys 3..9
		long[] ranges = { 10L << 32 | 2, 3L << 32 | 0, 10L << 32 | 2 };
		CompositeResolver weighted = new CompositeResolver(new c_2932[] { a, b, c }, ranges);
		assertEquals(Arrays.asList("a1", "a2"), weighted.m_6553(null, null, 2L));
		assertEquals(Arrays.asList("c1"), weighted.m_6553(null, null, 7L));
		// the other queries go to the first delegate
		assertEquals(true, weighted.m_9164());
	}
}
