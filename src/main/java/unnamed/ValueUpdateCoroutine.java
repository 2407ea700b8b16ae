/*
 * A one-argument suspend lambda that recomputes a value for an owner and publishes it. Each run
 * prepares the owner, computes from the captured value, and writes the result both to the owner's
 * state holder and to its summary state. invoke makes a fresh copy through create and runs its
 * body at once.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class ValueUpdateCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final ValueOwner owner;
    public final Object value;

    public ValueUpdateCoroutine(ValueOwner owner, Object value, Continuation completion) {
        super(1, completion);
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final Continuation create(Continuation completion) {
        return new ValueUpdateCoroutine(this.owner, this.value, completion);
    }

    @Override
    public final Object invoke(Object completion) {
        ValueUpdateCoroutine invocation = (ValueUpdateCoroutine) create((Continuation) completion);
        Unit result = Unit.INSTANCE;
        // The body has no suspension point and returns Unit, so the whole update completes within
        // this call.
        invocation.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        // If the input is a failed Result, its exception is thrown before the owner is touched.
        ResultKt.throwOnFailure(input);
        // prepare runs before compute, and both states get the same computed object.
        ValueOwner.prepare(this.owner);
        Object computedValue = ValueOwner.compute(this.owner, this.value);
        this.owner.stateHolder.state.setValue(computedValue);
        this.owner.summary.setValue(computedValue);
        return Unit.INSTANCE;
    }
}
