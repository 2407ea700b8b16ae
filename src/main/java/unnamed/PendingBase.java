/*
 * An abstract slot: recordPending marks a position in a Record, and takePending returns the
 * continuations waiting there.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/**
 * A slot that records one pending position in a Record and hands back the waiters there.
 */
public abstract class PendingBase {
    public abstract boolean recordPending(Record record);

    public abstract Continuation[] takePending(Record record);
}
