package unnamed;

import androidx.compose.animation.core.Animation;
import androidx.compose.animation.core.AnimationScope;
import androidx.compose.animation.core.AnimationState;
import androidx.compose.animation.core.AnimationVector;
import androidx.compose.animation.core.TwoWayConverter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class AnimationStarter implements Function1 {
    public final Ref.ObjectRef holder;
    public final Object initialValue;
    public final Animation clock;
    public final AnimationVector animationSpec;
    public final AnimationState callback;
    public final float targetValue;
    public final Function1 onFinished;

    public AnimationStarter(Ref.ObjectRef holder, Object initialValue, Animation clock,
                             AnimationVector animationSpec, AnimationState callback,
                             float targetValue, Function1 onFinished) {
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
        Animation clock1 = clock;
        TwoWayConverter convert = clock1.getTypeConverter();
        Object clockValue = clock1.getTargetValue();
        ResetFlagAction onFrame = new ResetFlagAction(callback, 1);
        // The frame time is passed twice, so the animation starts at the triggering frame. The
        // clock's vector and value are read now, not at construction.
        AnimationScope targetAnimation = new AnimationScope(
                initialValue, convert, animationSpec, time, clockValue, time, true, onFrame);
        LayoutHelper.startAnimation(targetAnimation, time, targetValue, clock1, callback, onFinished);
        // Stored only after startAnimation returns, so during that call the holder still refers to
        // the previous animation.
        holder.element = targetAnimation;
        return Unit.INSTANCE;
    }
}
