/*
 * Delays a wrapped vectorized animation. For the first delayNanos it reports the initial value and
 * velocity, then forwards play times shifted back by the delay. The total duration grows by the
 * delay, and whether the animation is infinite comes only from the wrapped spec.
 */
package unnamed;

import androidx.compose.animation.core.AnimationVector;
import androidx.compose.animation.core.VectorizedAnimationSpec;

/**
 * A vectorized animation that holds its initial value and velocity for delayNanos, then plays
 * the wrapped one.
 */
public final class StartDelayVectorizedAnimationSpec implements VectorizedAnimationSpec {
    public final VectorizedAnimationSpec vectorized;
    public final long delayNanos;

    public StartDelayVectorizedAnimationSpec(VectorizedAnimationSpec vectorized, long delayNanos) {
        this.vectorized = vectorized;
        this.delayNanos = delayNanos;
    }

    @Override
    public boolean isInfinite() {
        return this.vectorized.isInfinite();
    }

    @Override
    public long getDurationNanos(AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        // Example: a 300 ms wrapped animation with a 100 ms delay lasts 400 ms.
        return this.vectorized.getDurationNanos(initialValue, targetValue, initialVelocity) + this.delayNanos;
    }

    @Override
    public AnimationVector getValueFromNanos(long playTimeNanos, AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        // Before the delay ends, the initial vector itself is returned; afterwards, play time 250
        // ms with a 100 ms delay asks the wrapped spec for 150 ms.
        if (playTimeNanos < this.delayNanos) {
            return initialValue;
        }
        return this.vectorized.getValueFromNanos(playTimeNanos - this.delayNanos, initialValue, targetValue, initialVelocity);
    }

    @Override
    public AnimationVector getVelocityFromNanos(long playTimeNanos, AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        // Mirrors getValueFromNanos, returning initialVelocity while the delay lasts.
        if (playTimeNanos < this.delayNanos) {
            return initialVelocity;
        }
        return this.vectorized.getVelocityFromNanos(playTimeNanos - this.delayNanos, initialValue, targetValue, initialVelocity);
    }
}
