package unnamed;

import androidx.compose.animation.core.AnimationVector;
import androidx.compose.animation.core.VectorizedAnimationSpec;

/**
 * A vectorized animation that holds its initial value and velocity for delayNanos, then plays
 * the wrapped one.
 */
public final class TimedRetryHandle implements VectorizedAnimationSpec {
    public final VectorizedAnimationSpec handle;
    public final long delayNanos;

    public TimedRetryHandle(VectorizedAnimationSpec handle, long delayNanos) {
        this.handle = handle;
        this.delayNanos = delayNanos;
    }

    @Override
    public boolean isInfinite() {
        return this.handle.isInfinite();
    }

    @Override
    public long getDurationNanos(AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        return this.handle.getDurationNanos(initialValue, targetValue, initialVelocity) + this.delayNanos;
    }

    @Override
    public AnimationVector getValueFromNanos(long playTimeNanos, AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        if (playTimeNanos < this.delayNanos) {
            return initialValue;
        }
        return this.handle.getValueFromNanos(playTimeNanos - this.delayNanos, initialValue, targetValue, initialVelocity);
    }

    @Override
    public AnimationVector getVelocityFromNanos(long playTimeNanos, AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        if (playTimeNanos < this.delayNanos) {
            return initialVelocity;
        }
        return this.handle.getVelocityFromNanos(playTimeNanos - this.delayNanos, initialValue, targetValue, initialVelocity);
    }
}
