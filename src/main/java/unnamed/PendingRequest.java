/*
 * Tracks one pending slot in a timeline: recordPending claims the timeline's next index once,
 * lowering its minimum index if needed, and takePending clears the slot and continuation and
 * returns the waiters at that index.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class PendingRequest extends PendingBase {
    /**
     * -1 means no slot is held; while one is held, recordPending returns false.
     */
    public long pendingIndex = -1L;
    public Continuation continuation;

    @Override // unnamed.PendingBase
    public final boolean recordPending(Record record) {
        Timeline timeline = (Timeline) record;
        if (this.pendingIndex >= 0L) {
            return false;
        }
        long index = timeline.nextIndex;
        if (index < timeline.minIndex) {
            timeline.minIndex = index;
        }
        this.pendingIndex = index;
        return true;
    }

    @Override // unnamed.PendingBase
    public final Continuation[] takePending(Record record) {
        Timeline timeline = (Timeline) record;
        long index = this.pendingIndex;
        this.pendingIndex = -1L;
        this.continuation = null;
        return timeline.takeWaiters(index);
    }
}
