package unnamed;

public final class ValueUpdateCoroutine extends SuspendLambda implements Callback {
    public final ValueOwner owner;
    public final Object value;

    public ValueUpdateCoroutine(ValueOwner owner, Object value, CoroutineHost completion) {
        super(1, completion);
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final CoroutineHost create(CoroutineHost completion) {
        return new ValueUpdateCoroutine(this.owner, this.value, completion);
    }

    @Override
    public final Object invoke(Object target) {
        // Runs a fresh copy made by create and always returns Unit, whatever the body produced.
        ValueUpdateCoroutine invocation = (ValueUpdateCoroutine) create((CoroutineHost) target);
        Unit result = Unit.INSTANCE;
        invocation.invokeSuspend(result);
        return result;
    }

    /**
     * Order matters: prepare the owner, compute from the stored value, then write that one result
     * to both the state holder and summary.
     */
    @Override
    public final Object invokeSuspend(Object input) {
        LayoutHelper.checkResult(input);
        ValueOwner.prepare(this.owner);
        Object computedValue = ValueOwner.compute(this.owner, this.value);
        this.owner.stateHolder.state.setValue(computedValue);
        this.owner.summary.setValue(computedValue);
        return Unit.INSTANCE;
    }
}
