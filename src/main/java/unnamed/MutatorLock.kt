/*
 * Lets only one mutation run at a time, ranked by priority. install swaps a new MutatorEntry into
 * current with compare-and-set. It refuses the entry when the running mutation has a higher
 * priority, and otherwise cancels the replaced job with an InterruptException.
 */
package unnamed

import androidx.compose.foundation.MutatePriority
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

/** The running mutation of a MutatorMutex: its priority and job. */
class MutatorEntry(val priority: MutatePriority, val job: Job)

/** Thrown into a mutation that a newer one replaced. */
class InterruptException(message: String, val kind: Int) : CancellationException(message)

/** One mutation at a time: [current] is the running one, [mutex] orders them. */
class MutatorLock {
    val current = AtomicReference<MutatorEntry?>(null)
    val mutex = Mutex()

    companion object {
        /** Makes [entry] current, cancelling the one it replaces, unless that one has a higher priority. */
        @JvmStatic
        fun install(lock: MutatorLock, entry: MutatorEntry) {
            // Retries when another thread changed current between get and compareAndSet, so
            // exactly one replacement wins each race.
            while (true) {
                val old = lock.current.get()
                // Equal priorities do not throw, so the newer mutation replaces the older. For
                // example, a Default entry over a running UserInput throws.
                if (old != null && entry.priority < old.priority) {
                    throw CancellationException("Current mutation had a higher priority")
                }
                if (lock.current.compareAndSet(old, entry)) {
                    // Cancellation comes only after the swap succeeds, so a losing attempt never
                    // cancels anything.
                    old?.job?.cancel(InterruptException("Mutation interrupted", 1))
                    return
                }
            }
        }
    }
}
