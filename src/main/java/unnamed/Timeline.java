/*
 * takeWaiters removes an index's list from waiters, so each parked continuation is handed out only
 * once, and an index with nothing parked yields an empty array; nextIndex and minIndex are public
 * fields that nothing here changes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import kotlin.coroutines.Continuation;

/**
 * Positions of a stream: the next index to hand out, the lowest index still pending, and the
 * continuations waiting at each index.
 */
public class Timeline implements Record {
    public long nextIndex;
    public long minIndex;
    public final HashMap<Long, ArrayList<Continuation>> waiters = new HashMap<>();

    public Continuation[] takeWaiters(long index) {
        ArrayList<Continuation> parked = this.waiters.remove(index);
        return parked == null ? new Continuation[0] : parked.toArray(new Continuation[0]);
    }
}
