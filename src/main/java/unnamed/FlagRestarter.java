/*
 * Captures the arguments of one invokeWithFlag call so the Compose runtime can replay it later as
 * a restart with a fresh composer. invoke passes the stored values back unchanged and ignores its
 * own changed argument in favour of the stored flags.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Reruns ComposableLambdaImpl.invokeWithFlag with the same arguments.
 */
public final class FlagRestarter implements Function2 {
    public final ComposableLambdaImpl lambda;
    public final Object value;
    public final Boolean flag;
    public final Object a;
    public final Object b;
    public final Object c;
    public final int changed;

    public FlagRestarter(ComposableLambdaImpl lambda, Object value, Boolean flag, Object a, Object b, Object c, int changed) {
        this.lambda = lambda;
        this.value = value;
        this.flag = flag;
        this.a = a;
        this.b = b;
        this.c = c;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Setting the low bit on the stored flags makes the runtime treat the replay as a forced
        // recomposition.
        this.lambda.invokeWithFlag(this.value, this.flag, this.a, this.b, this.c, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
