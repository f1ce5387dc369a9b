/*
 * A bit set backed by an array of 64-bit words. equals requires matching lastWordIndex values and
 * then compares words 0 through BytecodeUtil.wordIndex(lastWordIndex).
 */
package miteren;

public class LongBitSet {
    public int lastWordIndex = -1;
    public long[] words;

    public LongBitSet(int size) {
        // size is a bit count, and BytecodeUtil.capacityFor(size, 64) turns it into the length of
        // the word array.
        if (size < 0) throw new IllegalArgumentException("negative size");
        words = new long[BytecodeUtil.capacityFor(size, 64)];
    }

    public LongBitSet() {
        // Every set built without a size shares the single static empty array.
        words = EMPTY_WORDS;
    }


    static final boolean assertionsOff = !LongBitSet.class.desiredAssertionStatus();
    private static long[] EMPTY_WORDS = new long[0];

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LongBitSet)) return false;
        LongBitSet bitSet = (LongBitSet) other;
        if (lastWordIndex != bitSet.lastWordIndex) return false;
        int wordsInUse = BytecodeUtil.wordIndex(lastWordIndex);
        for (int i = 0; i <= wordsInUse; i++)
            if (words[i] != bitSet.words[i]) return false;
        return true;
    }
}
