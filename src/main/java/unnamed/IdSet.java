/*
 * Removes ids from an immutable set of longs while leaving the original unchanged. clear uses the
 * id's offset from lowerBound to find which part covers it, then builds a new IdSet with that bit
 * or array element dropped, sharing the untouched parts. A call that removes nothing returns this,
 * so callers can detect the no-op by identity.
 */
package unnamed;

import java.util.Arrays;

/**
 * An immutable set of snapshot ids: 128 bits from lowerBound (lowerSet, then upperSet) and a
 * sorted array of the ids below lowerBound.
 */
public final class IdSet {
    public static final IdSet EMPTY = new IdSet(0L, 0L, 0L, null);
    public final long upperSet;
    public final long lowerSet;
    public final long lowerBound;
    public final long[] belowBound;

    public IdSet(long upperSet, long lowerSet, long lowerBound, long[] belowBound) {
        this.upperSet = upperSet;
        this.lowerSet = lowerSet;
        this.lowerBound = lowerBound;
        this.belowBound = belowBound;
    }

    /**
     * Returns the set without id; the same set if id is not in it.
     */
    public IdSet clear(long id) {
        // For example, with lowerBound 100, id 170 gives offset 70, which is bit 6 of upperSet,
        // and id 90 gives offset -10, which sends the search to the sorted array.
        long offset = id - this.lowerBound;
        if (offset >= 0 && offset < 64) {
            long mask = 1L << offset;
            if ((this.lowerSet & mask) != 0L) {
                return new IdSet(this.upperSet, this.lowerSet & ~mask, this.lowerBound, this.belowBound);
            }
        } else if (offset >= 64 && offset < 128) {
            long mask = 1L << (offset - 64);
            if ((this.upperSet & mask) != 0L) {
                return new IdSet(this.upperSet & ~mask, this.lowerSet, this.lowerBound, this.belowBound);
            }
        } else if (offset < 0 && this.belowBound != null) {
            // belowBound must be sorted ascending; a negative location means id is absent.
            int location = Arrays.binarySearch(this.belowBound, id);
            if (location >= 0) {
                int newSize = this.belowBound.length - 1;
                // When the last element is removed, null stands in for an empty array.
                if (newSize == 0) {
                    return new IdSet(this.upperSet, this.lowerSet, this.lowerBound, null);
                }
                long[] below = new long[newSize];
                // Copies the elements before location, then shifts the rest down by one; for
                // example, [3,5,9] without 5 becomes [3,9].
                System.arraycopy(this.belowBound, 0, below, 0, location);
                System.arraycopy(this.belowBound, location + 1, below, location, newSize - location);
                return new IdSet(this.upperSet, this.lowerSet, this.lowerBound, below);
            }
        }
        // Ids at lowerBound+128 or above are never in the set, so they also end here.
        return this;
    }
}
