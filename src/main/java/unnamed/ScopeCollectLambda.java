/*
 * Runs DragGestureNode's channel events through two coroutine loops kept in one suspend lambda
 * class. In mode 1, while its scope is active, the outer loop receives each event into a fresh
 * Ref; on a StartEvent it awaits handleStart and then runSession with a mode-0 session sharing
 * that Ref. The session calls its update callback for each UpdateEvent it receives and finishes
 * when the Ref holds a StopEvent or CancelEvent, after which the outer loop awaits handleStop or
 * handleCancel and receives again. Before each suspension the state number, payload, savedRef and
 * target are saved. A CancellationException from the session or from those handlers leads to
 * handleCancel before receiving resumes.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.channels.Channel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suspend lambda with two modes. Mode 1 loops while its scope is active, receiving events from the
 * owner's channel and handling start, stop and cancel events; mode 0 forwards update events to its
 * callback until a stop or cancel event arrives.
 */
public final class ScopeCollectLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * payload holds the update callback in mode 0 and the CoroutineScope in mode 1. savedRef, target
     * and state keep locals across each suspension, because invokeSuspend is re-entered with a
     * fresh frame.
     */
    public final DragGestureNode owner;
    public Ref.ObjectRef savedRef;
    public Object payload;
    public int state;
    public Ref.ObjectRef target;
    public final int mode;

    /**
     * Builds the outer event loop (mode 1); target stays null until the first receive stores that
     * turn's event Ref there.
     */
    public ScopeCollectLambda(DragGestureNode owner, Continuation continuation) {
        super(2, continuation);
        this.mode = 1;
        this.owner = owner;
    }

    /**
     * Builds a session (mode 0) around the Ref that already holds the StartEvent. Later events are
     * written into the same Ref, so the outer loop can read the event that ended the session.
     */
    public ScopeCollectLambda(Ref.ObjectRef target, DragGestureNode owner, Continuation continuation) {
        super(2, continuation);
        this.mode = 0;
        this.target = target;
        this.owner = owner;
    }

    /**
     * A fresh instance is made on every start, keeping the mode's constructor arguments and
     * putting value into payload.
     */
    @NotNull
    @Override
    public final Continuation create(@Nullable Object value, @NotNull Continuation continuation) {
        switch (this.mode) {
            case 0: {
                ScopeCollectLambda scopeCollectLambda = new ScopeCollectLambda(this.target, this.owner, continuation);
                scopeCollectLambda.payload = value;
                return scopeCollectLambda;
            }
            default: {
                ScopeCollectLambda scopeCollectLambda = new ScopeCollectLambda(this.owner, continuation);
                scopeCollectLambda.payload = value;
                return scopeCollectLambda;
            }
        }
    }

    /**
     * The argument is cast to the mode's payload type (the update callback in mode 0, the scope in
     * mode 1), and create makes a fresh instance. Unit is passed in as the first result, so the
     * state-0 branch sees no failure.
     */
    @Override
    public final Object invoke(Object object, Object continuation) {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                return ((ScopeCollectLambda) this.create((Function1) object, (Continuation) continuation)).invokeSuspend(unit);
            default:
                return ((ScopeCollectLambda) this.create((CoroutineScope) object, (Continuation) continuation)).invokeSuspend(unit);
        }
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        // Unit is returned when a loop finishes. COROUTINE_SUSPENDED is returned whenever a call
        // suspends, after the state fields have been saved.
        Object outcome = Unit.INSTANCE;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.mode) {
            case 0: {
                Ref.ObjectRef target = this.target;
                int state = this.state;
                Ref.ObjectRef ref = null;
                Function1 onUpdate;
                int resumed;
                // State 1 means the session is resuming from channel.receive, so result is the
                // received event; state 0 is the first entry.
                if (state != 0) {
                    if (state != 1) {
                        // No other state is set in mode 0, so here Errors.illegalState is called
                        // and null is returned.
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine");
                        return null;
                    }
                    ref = this.savedRef;
                    onUpdate = (Function1) this.payload;
                    ResultKt.throwOnFailure(result);
                    resumed = 1;
                } else {
                    ResultKt.throwOnFailure(result);
                    onUpdate = (Function1) this.payload;
                    resumed = 0;
                }
                // resumed selects the branch: 1 stores a just-received event into target and
                // rechecks, while 0 inspects target.element and receives the next event.
                while (true) {
                    ChannelEvent event;
                    if (resumed != 0) {
                        event = (ChannelEvent) result;
                    } else {
                        Object current = target.element;
                        // A stop or cancel event ends the session with Unit and stays in target
                        // for the outer loop. On the first pass target holds the StartEvent, which
                        // is neither of these nor an UpdateEvent, so the session goes straight to
                        // receiving.
                        if (current instanceof StopEvent || current instanceof CancelEvent) {
                            break;
                        }
                        UpdateEvent update;
                        if (current instanceof UpdateEvent) {
                            update = (UpdateEvent) current;
                        } else {
                            update = null;
                        }
                        if (update != null) {
                            onUpdate.invoke(update);
                        }
                        // The callback and Ref are saved with state 1 before receiving, because a
                        // suspended receive resumes invokeSuspend in a new frame where only these
                        // fields survive.
                        Channel channel = owner.channel;
                        if (channel != null) {
                            this.payload = onUpdate;
                            this.savedRef = target;
                            this.state = 1;
                            result = channel.receive(this);
                            // If receive completed at once, result already holds the event, and
                            // the loop stores it without returning.
                            if (result == suspended) {
                                outcome = suspended;
                                break;
                            }
                            ref = target;
                            resumed = 1;
                            continue;
                        }
                        ref = target;
                        event = null;
                    }
                    ref.element = event;
                    resumed = 0;
                }
                return outcome;
            }
            default: {
                // Locals for the outer loop; each resume refills the ones its step needs from
                // payload, savedRef and target.
                CoroutineScope resumedScope = null;
                CoroutineScope scope = null;
                Ref.ObjectRef sessionRef = null;
                CoroutineScope sessionScope = null;
                CancellationException cancellation;
                Ref.ObjectRef eventRef = null;
                Ref.ObjectRef startRef = null;
                int step;
                // Maps the saved state to the next step. State 0 starts receiving, 1 and 2 return
                // from receive and handleStart, and 3 returns from runSession. States 4 and 5
                // return from handleStop and handleCancel, and 6 returns from the handleCancel
                // that follows a cancellation.
                resume: {
                    switch (this.state) {
                        case 0:
                            ResultKt.throwOnFailure(result);
                            scope = (CoroutineScope) this.payload;
                            step = 3;
                            break resume;
                        // Back from receive: target and savedRef both held the same new Ref, and
                        // result is the event.
                        case 1:
                            eventRef = this.target;
                            startRef = this.savedRef;
                            scope = (CoroutineScope) this.payload;
                            ResultKt.throwOnFailure(result);
                            step = 4;
                            break resume;
                        // Back from handleStart: savedRef is the Ref holding the StartEvent, which
                        // becomes the session's Ref in step 5.
                        case 2:
                            sessionRef = this.savedRef;
                            sessionScope = (CoroutineScope) this.payload;
                            ResultKt.throwOnFailure(result);
                            step = 5;
                            break resume;
                        // Back from runSession: a CancellationException in its result goes to step
                        // 2 and on to handleCancel instead of escaping.
                        case 3:
                            sessionRef = this.savedRef;
                            sessionScope = (CoroutineScope) this.payload;
                            try {
                                ResultKt.throwOnFailure(result);
                                step = 1;
                                break resume;
                            } catch (CancellationException e) {
                                cancellation = e;
                                step = 2;
                                break resume;
                            }
                        // States 4 and 5 fall through to the shared check below, which turns a
                        // cancelled result from handleStop or handleCancel into one more
                        // handleCancel (step 6).
                        case 4:
                            resumedScope = (CoroutineScope) this.payload;
                            break;
                        case 5:
                            resumedScope = (CoroutineScope) this.payload;
                            break;
                        // Back from the handleCancel of step 6: here a failure, cancellation
                        // included, is not caught and propagates out of the lambda.
                        case 6:
                            resumedScope = (CoroutineScope) this.payload;
                            ResultKt.throwOnFailure(result);
                            step = 0;
                            break resume;
                        // Unknown state: Errors.illegalState is called and null is returned.
                        default:
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine");
                            return null;
                    }
                    try {
                        ResultKt.throwOnFailure(result);
                        step = 0;
                    } catch (CancellationException e) {
                        step = 6;
                    }
                }
                // Step 0 reuses resumedScope and receives again, and 1 inspects how the session
                // ended. Steps 2 and 6 run handleCancel, 3 receives, 4 takes a received event and
                // 5 runs the session. A step that obtains an event reaches the StartEvent check
                // after the switch.
                loop: while (true) {
                    ChannelEvent event;
                    switch (step) {
                        case 0:
                            scope = resumedScope;
                            step = 3;
                            continue;
                        // sessionRef.element holds the last event the session stored, so it picks
                        // the handler; handleStop also gets the event itself.
                        case 1:
                            scope = sessionScope;
                            try {
                                Object current = sessionRef.element;
                                if (current instanceof StopEvent) {
                                    StopEvent stopEvent = (StopEvent) current;
                                    this.payload = scope;
                                    this.savedRef = null;
                                    this.state = 4;
                                    if (DragGestureNode.handleStop(owner, stopEvent, this) == suspended) {
                                        break loop;
                                    }
                                    step = 3;
                                    continue;
                                }
                                if (current instanceof CancelEvent) {
                                    this.payload = scope;
                                    this.savedRef = null;
                                    this.state = 5;
                                    if (DragGestureNode.handleCancel(owner, this) == suspended) {
                                        break loop;
                                    }
                                    step = 3;
                                    continue;
                                }
                                // Any other value skips both handlers and receives again.
                                step = 3;
                                continue;
                            } catch (CancellationException e) {
                                resumedScope = scope;
                                step = 6;
                                continue;
                            }
                        // The session was cancelled, so its scope is kept and handleCancel runs.
                        case 2:
                            resumedScope = sessionScope;
                            step = 6;
                            continue;
                        // Receiving ends, returning Unit, once the scope is no longer active. Each
                        // turn uses a fresh Ref, so a running session keeps its own.
                        case 3:
                            if (CoroutineScopeKt.isActive(scope)) {
                                eventRef = new Ref.ObjectRef();
                                Channel channel = owner.channel;
                                if (channel != null) {
                                    // Saved for the state-1 resume; target and savedRef point to
                                    // the same Ref.
                                    this.payload = scope;
                                    this.savedRef = eventRef;
                                    this.target = eventRef;
                                    this.state = 1;
                                    result = channel.receive(this);
                                    if (result == suspended) {
                                        break loop;
                                    }
                                    startRef = eventRef;
                                    step = 4;
                                    continue;
                                }
                                startRef = eventRef;
                                event = null;
                                break;
                            }
                            return outcome;
                        // The event was delivered either by a resume or by a receive that
                        // completed at once.
                        case 4:
                            event = (ChannelEvent) result;
                            break;
                        case 5:
                            try {
                                // sessionRef still holds the StartEvent given to handleStart, so
                                // the new session's first pass neither ends nor calls its callback
                                // and goes straight to receiving.
                                ScopeCollectLambda session = new ScopeCollectLambda(sessionRef, owner, null);
                                this.payload = sessionScope;
                                this.savedRef = sessionRef;
                                this.state = 3;
                                // If runSession completes without suspending, step 1 checks the
                                // ending event at once.
                                if (owner.runSession(session, this) == suspended) {
                                    break loop;
                                }
                                step = 1;
                                continue;
                            } catch (CancellationException e) {
                                cancellation = e;
                                step = 2;
                                continue;
                            }
                        // Step 6 runs handleCancel after a cancellation, saved as state 6. Step 0
                        // then receives again in resumedScope while that scope is active.
                        default:
                            this.payload = resumedScope;
                            this.savedRef = null;
                            this.state = 6;
                            if (DragGestureNode.handleCancel(owner, this) == suspended) {
                                break loop;
                            }
                            step = 0;
                            continue;
                    }
                    // The received event is stored in the turn's Ref; eventRef and startRef are
                    // the same object here, so startRef.element is that event.
                    eventRef.element = event;
                    Object received = startRef.element;
                    // Only a StartEvent opens a session. Any other event outside a session, an
                    // UpdateEvent included, is dropped and the next one is received.
                    if (!(received instanceof StartEvent)) {
                        step = 3;
                        continue;
                    }
                    StartEvent startEvent = (StartEvent) received;
                    this.payload = scope;
                    this.savedRef = startRef;
                    this.target = null;
                    this.state = 2;
                    // handleStart is awaited before the session starts, with the start Ref saved
                    // for the state-2 resume.
                    if (DragGestureNode.handleStart(owner, startEvent, this) == suspended) {
                        break;
                    }
                    // handleStart did not suspend, so the loop continues to step 5 with this Ref
                    // and scope.
                    sessionRef = startRef;
                    sessionScope = scope;
                    step = 5;
                }
                // Reached only by breaking out after a call returned COROUTINE_SUSPENDED.
                outcome = suspended;
                return outcome;
            }
        }
    }
}
