package unnamed;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.animation.core.VectorizedAnimationSpec;
import kotlin.jvm.internal.Intrinsics;

public final class TimeoutDecorator implements AnimationSpec {

    public final AnimationSpec upstream;
    public final long delayNanos;


    public TimeoutDecorator(AnimationSpec upstream, long delayNanos) {
        this.upstream = upstream;
        this.delayNanos = delayNanos;
    }

    /**
     * Each spec vectorized by upstream is wrapped, so every one starts after the same delay.
     */
    public final VectorizedAnimationSpec vectorize(TwoWayConverter converter) {
        VectorizedAnimationSpec vectorized = this.upstream.vectorize(converter);
        return new StartDelayVectorizedAnimationSpec(vectorized, this.delayNanos);
    }

    /**
     * Equal only to another TimeoutDecorator with the same delayNanos and an equal upstream, which
     * matches the inputs of hashCode.
     */
    public final boolean equals(Object other) {
        if (!(other instanceof TimeoutDecorator)) {
            return false;
        }

        TimeoutDecorator that = (TimeoutDecorator)other;
        return that.delayNanos == this.delayNanos && Intrinsics.areEqual(that.upstream, this.upstream);
    }

    public final int hashCode() {
        return this.upstream.hashCode() * 31 + Long.hashCode(this.delayNanos);
    }
}
