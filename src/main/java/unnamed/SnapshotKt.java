/*
 * Holds the process-wide snapshot globals: a no-op observer, the lock, the pinning heap, each
 * thread's current snapshot and the set of open snapshot ids.
 */
package unnamed;

import androidx.compose.runtime.internal.SnapshotThreadLocal;
import androidx.compose.runtime.snapshots.SnapshotDoubleIndexHeap;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Global snapshot state shared by every StateSnapshot; pinningTable and openSnapshots change
 * only under lock.
 */
public final class SnapshotKt {
    public static final Function1<Object, Unit> emptyObserver = value -> Unit.INSTANCE;
    public static final Object lock = new Object();
    public static final SnapshotDoubleIndexHeap pinningTable = new SnapshotDoubleIndexHeap();
    public static final SnapshotThreadLocal threadSnapshot = new SnapshotThreadLocal();
    public static IdSet openSnapshots = IdSet.EMPTY;

    private SnapshotKt() {
    }

    /**
     * Takes lock before removing the handle, so the removal never overlaps other heap updates made
     * under the same lock.
     */
    public static void releasePinning(int handle) {
        synchronized (lock) {
            pinningTable.remove(handle);
        }
    }
}
