package unnamed;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.animation.core.VectorizedAnimationSpec;
import kotlin.jvm.internal.Intrinsics;

public final class TimeoutDecorator implements AnimationSpec {

    public final AnimationSpec upstream;
    public final long timeout;


    public TimeoutDecorator(AnimationSpec upstream, long timeout) {
        this.upstream = upstream;
        this.timeout = timeout;
    }

    /**
     * Each spec vectorized by upstream is wrapped, so every one starts after the same delay.
     */
    public final VectorizedAnimationSpec vectorize(TwoWayConverter context) {
        VectorizedAnimationSpec handle = this.upstream.vectorize(context);
        return new TimedRetryHandle(handle, this.timeout);
    }

    /**
     * Equal only to another TimeoutDecorator with the same timeout and an equal upstream, which
     * matches the inputs of hashCode.
     */
    public final boolean equals(Object other) {
        if (!(other instanceof TimeoutDecorator)) {
            return false;
        }

        TimeoutDecorator that = (TimeoutDecorator)other;
        return that.timeout == this.timeout && Intrinsics.areEqual(that.upstream, this.upstream);
    }

    public final int hashCode() {
        return this.upstream.hashCode() * 31 + Long.hashCode(this.timeout);
    }
}
