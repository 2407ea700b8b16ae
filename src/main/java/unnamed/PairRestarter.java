/*
 * Captures the two values of one invokeWithPair call so the runtime can replay it as a restart
 * with a new composer. invoke ignores its own changed argument and passes the stored flags with
 * the low bit set, which the runtime reads as a forced recomposition.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Reruns ComposableLambdaImpl.invokeWithPair with the same two values.
 */
public final class PairRestarter implements Function2 {
    public final ComposableLambdaImpl lambda;
    public final Object first;
    public final Object second;
    public final int changed;

    public PairRestarter(ComposableLambdaImpl lambda, Object first, Object second, int changed) {
        this.lambda = lambda;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        this.lambda.invokeWithPair(this.first, this.second, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
