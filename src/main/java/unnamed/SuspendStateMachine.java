/*
 * Resumption frame for StateCollector.collect: on resume it saves the result, sets the sign bit of
 * label, and calls collect again with null arguments and itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.flow.Flow;

public final class SuspendStateMachine extends InterceptedContinuation {

    public Object result;
    public int label;
    public final StateCollector owner;
    public SuspendLambda collector;
    public Flow flow;


    public SuspendStateMachine(StateCollector owner, InterceptedContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, null, this);
    }
}
