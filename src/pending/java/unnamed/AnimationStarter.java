package unnamed;

public final class AnimationStarter implements Callback {
    public final StateHolder holder;
    public final Object initialValue;
    public final Clock clock;
    public final AnimationSpec animationSpec;
    public final AnimationCallback callback;
    public final float targetValue;
    public final Callback onFinished;

    public AnimationStarter(StateHolder holder, Object initialValue, Clock clock,
                             AnimationSpec animationSpec, AnimationCallback callback,
                             float targetValue, Callback onFinished) {
        this.holder = holder;
        this.initialValue = initialValue;
        this.clock = clock;
        this.animationSpec = animationSpec;
        this.callback = callback;
        this.targetValue = targetValue;
        this.onFinished = onFinished;
    }

    @Override
    public final Object invoke(Object frameTime) {
        // frameTime must be a non-null Long.
        long time = ((Long) frameTime).longValue();
        Clock clock1 = clock;
        VectorValue convert = clock1.getVector();
        Object clockValue = clock1.getValue();
        ResetFlagAction onFrame = new ResetFlagAction(callback, 1);
        // The frame time is passed twice, so the animation starts at the triggering frame. The
        // clock's vector and value are read now, not at construction.
        TargetAnimation targetAnimation = new TargetAnimation(
                initialValue, convert, animationSpec, time, clockValue, time, onFrame);
        LayoutHelper.startAnimation(targetAnimation, time, targetValue, clock1, callback, onFinished);
        // Stored only after startAnimation returns, so during that call the holder still refers to
        // the previous animation.
        holder.animation = targetAnimation;
        return Unit.INSTANCE;
    }
}
