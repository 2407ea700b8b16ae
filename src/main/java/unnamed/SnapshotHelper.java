/*
 * Static accessors for the current thread's snapshot, plus two observer fields that all threads
 * share.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * The thread's current StateSnapshot and the observers last set for it.
 */
public final class SnapshotHelper {
    public static Function1 writeObserver;
    public static Function1 readObserver;

    private SnapshotHelper() {
    }

    /**
     * The cast throws if the thread local holds anything other than a StateSnapshot.
     */
    public static StateSnapshot current() {
        return (StateSnapshot) SnapshotKt.threadSnapshot.get();
    }

    public static Function1 writeObserver(StateSnapshot snapshot) {
        // A null snapshot yields a null observer.
        return snapshot != null ? snapshot.getWriteObserver() : null;
    }

    /**
     * Overwrites the process-wide fields, so the last call on any thread wins.
     */
    public static void setObservers(StateSnapshot snapshot, Function1 writeObserver, Function1 readObserver) {
        SnapshotHelper.writeObserver = writeObserver;
        SnapshotHelper.readObserver = readObserver;
    }
}
