/*
 * Base for a snapshot that owns an id, a set of invalid ids and a pin in a shared pinning table.
 * The constructor pins the lowest invalid id; dispose, under the shared lock, removes the id from
 * the open-snapshot set and releases the pin, and makeCurrent and restoreCurrent swap the thread's
 * current snapshot. Subclasses supply reading, writing, nesting and applying.
 */
package unnamed;

import androidx.compose.runtime.internal.SnapshotThreadLocal;
import androidx.compose.runtime.snapshots.StateRecord;
import kotlin.jvm.functions.Function1;

public abstract class StateSnapshot {
    public boolean disposed;
    /**
     * Slot in the pinning table, or -1 when nothing is pinned; releasePinned resets it so a second
     * release does nothing.
     */
    public int pinnedIndex;
    public IdSet invalid;
    public long id;

    public StateSnapshot(long j, IdSet idSet) {
        this.invalid = idSet;
        this.id = j;
        Function1 emptyObserver = SnapshotKt.emptyObserver;
        int pinned;
        // Id 0 pins nothing and leaves the slot at -1.
        if (j != 0L) {
            // Pin the lowest id still marked invalid, or this snapshot's own id if there is none
            IdSet invalidSet = getInvalid();
            long lowerBound = invalidSet.lowerBound;
            long[] belowBound = invalidSet.belowBound;
            // Ids below lowerBound sit in belowBound, whose first entry is taken; otherwise two
            // 64-bit masks cover lowerBound through lowerBound+127. With lowerBound 128 and
            // lowerSet 0b100, the pinned id is 130.
            if (belowBound != null) {
                j = belowBound[0];
            } else {
                long lowerSet = invalidSet.lowerSet;
                if (lowerSet != 0L) {
                    j = Long.numberOfTrailingZeros(lowerSet) + lowerBound;
                } else {
                    long upperSet = invalidSet.upperSet;
                    if (upperSet != 0L) {
                        lowerBound += 64L;
                        j = Long.numberOfTrailingZeros(upperSet) + lowerBound;
                    }
                }
            }
            // The pinning table is shared, so the add happens under the global lock.
            synchronized (SnapshotKt.lock) {
                pinned = SnapshotKt.pinningTable.add(j);
            }
        } else {
            pinned = -1;
        }
        this.pinnedIndex = pinned;
    }

    public static void restoreCurrent(StateSnapshot stateSnapshot) {
        SnapshotKt.threadSnapshot.set(stateSnapshot);
    }

    public final void dispose() {
        synchronized (SnapshotKt.lock) {
            updateGlobalSet();
            release();
        }
    }

    public void updateGlobalSet() {
        SnapshotKt.openSnapshots = SnapshotKt.openSnapshots.clear(getId());
    }

    public IdSet getInvalid() {
        return this.invalid;
    }

    public long getId() {
        return this.id;
    }

    public int getWriteCount() {
        return 0;
    }

    /**
     * Returns the previously current snapshot, which can be passed to restoreCurrent to switch
     * back.
     */
    public final StateSnapshot makeCurrent() {
        SnapshotThreadLocal stack = SnapshotKt.threadSnapshot;
        StateSnapshot stateSnapshot = (StateSnapshot) stack.get();
        stack.set(this);
        return stateSnapshot;
    }

    public final void releasePinned() {
        int i = this.pinnedIndex;
        if (i >= 0) {
            SnapshotKt.releasePinning(i);
            this.pinnedIndex = -1;
        }
    }

    public void release() {
        releasePinned();
    }

    public void setInvalid(IdSet idSet) {
        this.invalid = idSet;
    }

    public void setId(long j) {
        this.id = j;
    }

    /**
     * The base class keeps the write count at 0 and refuses any update.
     */
    public void setWriteCount(int writeCount) {
        throw new IllegalStateException("Updating write count is not supported for this snapshot");
    }

    public abstract Function1 getReadObserver();

    public abstract boolean isValid();

    public abstract Function1 getWriteObserver();

    public abstract void enter();

    public abstract void leave();

    public abstract void restore();

    public abstract void recordModified(StateRecord stateRecord);

    public abstract StateSnapshot takeNestedSnapshot(Function1 callback);

    public abstract void apply();
}
