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
    public final Animation animation;
    public final AnimationVector initialVelocity;
    public final AnimationState state;
    public final float durationScale;
    public final Function1 block;

    public AnimationStarter(Ref.ObjectRef holder, Object initialValue, Animation animation,
                             AnimationVector initialVelocity, AnimationState state,
                             float durationScale, Function1 block) {
        this.holder = holder;
        this.initialValue = initialValue;
        this.animation = animation;
        this.initialVelocity = initialVelocity;
        this.state = state;
        this.durationScale = durationScale;
        this.block = block;
    }

    @Override
    public final Object invoke(Object frameTime) {
        // frameTime must be a non-null Long.
        long time = ((Long) frameTime).longValue();
        Animation current = animation;
        TwoWayConverter typeConverter = current.getTypeConverter();
        Object targetValue = current.getTargetValue();
        ResetFlagAction onCancel = new ResetFlagAction(state, 1);
        // The frame time is passed twice, so the animation starts at the triggering frame. The
        // animation's converter and target are read now, not at construction.
        AnimationScope animationScope = new AnimationScope(
                initialValue, typeConverter, initialVelocity, time, targetValue, time, true, onCancel);
        AnimationFrames.doAnimationFrame(animationScope, time, durationScale, current, state, block);
        // Stored only after doAnimationFrame returns, so during that call the holder still refers to
        // the previous animation.
        holder.element = animationScope;
        return Unit.INSTANCE;
    }
}
