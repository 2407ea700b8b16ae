/*
 * Re-applies the current snapshot's observers, then emits a run of consecutive integers, starting
 * at start, into the given Emitter.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RepeatAction implements Function1 {
    public final int start;

    public RepeatAction(Repeater repeater, int start) {
        this.start = start;
    }

    @Override
    public final Object invoke(Object value) {
        Emitter emitter = (Emitter) value;
        StateSnapshot current = SnapshotHelper.current();

        // The read observer comes only from a non-null snapshot, but the write observer is looked
        // up even when current is null.
        Function1 readObserver = current != null ? current.getReadObserver() : null;
        Function1 writeObserver = SnapshotHelper.writeObserver(current);
        SnapshotHelper.setObservers(current, writeObserver, readObserver);

        int count = emitter.count;
        // A count of -1 is replaced by 2, giving start and start+1. Start 5 with count 3 emits 5,
        // 6 and 7.
        if (count == -1) {
            count = 2;
        }

        for (int i = 0; i < count; i++) {
            emitter.emit(this.start + i);
        }

        return Unit.INSTANCE;
    }
}
