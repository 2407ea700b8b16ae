/*
 * Captures a ComposableLambdaImpl with its receiver scope, two arguments and flags, so the call
 * can be replayed later as a two-argument function of composer and flags.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Reruns ComposableLambdaImpl.invokeWithScope with the same arguments.
 */
public final class ScopeRestarter implements Function2 {
    public final ComposableLambdaImpl lambda;
    public final ReceiverScope scope;
    public final Object first;
    public final Object second;
    public final int changed;

    public ScopeRestarter(ComposableLambdaImpl lambda, ReceiverScope scope, Object first, Object second, int changed) {
        this.lambda = lambda;
        this.scope = scope;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // The stored flags, with bit 0 forced on, pass through updateChangedFlags; the flags
        // argument given to invoke is not used.
        this.lambda.invokeWithScope(this.scope, this.first, this.second, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
