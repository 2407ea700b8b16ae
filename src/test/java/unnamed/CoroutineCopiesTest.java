/*
 * Tests coroutine building blocks directly, without launching coroutines. `root` gives a minimal
 * completion whose context decides whether interception wraps it, and whose invokeSuspend returns
 * its input. The other tests check an atomic handled flag, a pending request that records an index
 * in a Timeline and then takes back its waiters, and a cancel action that switches on a kind
 * number.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.internal.DispatchedContinuation;
import org.junit.Test;

public class CoroutineCopiesTest {
    private static InterceptedContinuation root(CoroutineContext context) {
        // There is no parent completion, and invokeSuspend just returns its argument, so this
        // object serves as a plain end point for the chain.
        return new InterceptedContinuation(null, context) {
            @Override
            protected Object invokeSuspend(Object result) {
                return result;
            }
        };
    }

    @Test
    public void interceptedIsCachedThenReleasedToTheCompletedMarker() {
        // The completion runs on Dispatchers.Default, so the continuation takes that context and
        // has a dispatcher to intercept with.
        ProgressContinuation cont = new ProgressContinuation((target, progress, onProgress, c) -> "ran", root(Dispatchers.getDefault()));
        assertSame(Dispatchers.getDefault(), cont.getContext());
        Continuation intercepted = cont.intercepted();
        assertTrue(intercepted instanceof DispatchedContinuation);
        // A second intercepted call returns the cached wrapper instead of wrapping again.
        assertSame(intercepted, cont.intercepted());
        cont.releaseIntercepted();
        // After release, the cached wrapper is replaced by the CompletedContinuation marker, and
        // later calls return that marker.
        assertSame(CompletedContinuation.INSTANCE, cont.intercepted());

        InterceptedContinuation plain = root(EmptyCoroutineContext.INSTANCE);
        // An empty context has no interceptor, so the continuation is its own intercepted form.
        assertSame(plain, plain.intercepted());

        assertEquals("ran", cont.invokeSuspend("v"));
        assertEquals("v", cont.value);
        // After invokeSuspend the test expects the input stored in `value` and `label` set to
        // Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, cont.label);
    }

    @Test
    public void completedExceptionallyKeepsItsHandledFlag() {
        IllegalStateException cause = new IllegalStateException("x");
        // The updater exposes the handled flag as an int: true is stored as 1.
        assertEquals(1, CompletedExceptionally.handledUpdater.get(new CompletedExceptionally(cause, true)));
        CompletedExceptionally open = new CompletedExceptionally(cause, false);
        assertTrue(CompletedExceptionally.handledUpdater.compareAndSet(open, 0, 1));
        // The flag moves from 0 to 1 only once; a second compareAndSet finds 1 and fails.
        assertFalse(CompletedExceptionally.handledUpdater.compareAndSet(open, 0, 1));
        assertEquals("CompletedExceptionally[java.lang.IllegalStateException: x]", open.toString());
    }

    @Test
    public void pendingRequestRecordsOnceAndHandsBackTheWaiters() {
        Timeline timeline = new Timeline();
        timeline.nextIndex = 4;
        // minIndex starts above nextIndex so the test can see recordPending lower it.
        timeline.minIndex = 9;
        PendingRequest request = new PendingRequest();
        // Recording takes nextIndex 4 as the pending index and lowers minIndex from 9 to 4; a
        // second call fails because a request is already pending.
        assertTrue(request.recordPending(timeline));
        assertEquals(4, timeline.minIndex);
        assertFalse(request.recordPending(timeline));

        Continuation waiter = root(EmptyCoroutineContext.INSTANCE);
        // Waiters are stored per index as a Long key, here the recorded index 4.
        timeline.waiters.put(4L, new ArrayList<>(Arrays.asList(waiter)));
        assertArrayEquals(new Continuation[] {waiter}, request.takePending(timeline));
        // Taking the waiters resets the pending index to -1, which lets recordPending succeed
        // again on the next line.
        assertEquals(-1, request.pendingIndex);
        assertTrue(request.recordPending(timeline));
    }

    @Test
    public void cancelActionCancelsAJobOrMarksTheTracker() {
        CompletableJob job = JobKt.Job(null);
        // Kind 0 treats its target as a Job and cancels it.
        new CancelAction(0, job).onCancel();
        assertTrue(job.isCancelled());

        List<String> calls = new ArrayList<>();
        CancelTarget target = new CancelTarget();
        target.tracker = new StatusTracker() {
            @Override
            public void update(SignalState state) {
                calls.add("update " + state);
            }

            @Override
            public void finish(SignalState state) {
                calls.add("finish " + state);
            }
        };
        new CancelAction(1, target).onCancel();
        // Kind 1 reports CANCELLED to the target's tracker through update and then finish; with a
        // null target it does nothing, so only two calls are logged.
        new CancelAction(1, null).onCancel();
        assertEquals(Arrays.asList("update CANCELLED", "finish CANCELLED"), calls);
    }
}
