/*
 * Keeps a lambda, a value and changed flags so that invoke can run invokeWithValue again on
 * whatever composer it is given. The flags come from the stored field rather than from the invoke
 * argument: the lowest bit is set and they pass through updateChangedFlags. Unit is returned.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Reruns ComposableLambdaImpl.invokeWithValue with the same value.
 */
public final class ValueRestarter implements Function2 {
    public final int changed;
    public final int kind;
    public final ComposableLambdaImpl lambda;
    public final Object value;

    public ValueRestarter(int changed, int kind, ComposableLambdaImpl lambda, Object value) {
        this.changed = changed;
        this.kind = kind;
        this.lambda = lambda;
        this.value = value;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        this.lambda.invokeWithValue(this.value, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
