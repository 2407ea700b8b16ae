/*
 * Adapts a handler and an action to the composable two-argument form. invoke takes a Composer and
 * an Integer of changed flags, passes the composer and action to handler.handle together with
 * freshly computed flags, and returns Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableActionLambda implements Function2 {
    public final int kind;
    /**
     * handler and action are set once in the constructor and handed to handle on every call.
     */
    public final ActionHandler handler;
    public final Function0 action;

    public ComposableActionLambda(ActionHandler handler, Function0 action, int flags, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.action = action;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        Unit result = Unit.INSTANCE;

        switch (this.kind) {
            // Every kind passes updateChangedFlags(7) to handler.handle, whatever b holds. b is only
            // checked for null, and the composer and action are passed through unchanged.
            case 0: {
                Composer composer = (Composer) a;
                ((Integer) b).getClass();
                this.handler.handle(RecomposeScopeImplKt.updateChangedFlags(7), composer, this.action);
                return result;
            }
            default: {
                Composer composer = (Composer) a;
                ((Integer) b).getClass();

                this.handler.handle(RecomposeScopeImplKt.updateChangedFlags(7), composer, this.action);
                return result;
            }
        }
    }
}
