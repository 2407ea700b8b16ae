/*
 * Calls SelectionContainer with a stored modifier, content, changed mask and defaults mask each
 * time it is invoked with a Composer.
 */
package unnamed;

import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class RecomposeLambda extends Lambda implements Function2 {

    public final Modifier modifier;

    public final Function2 content;

    public final int changed;

    public final int defaults;

    public RecomposeLambda(Modifier modifier, Function2 content, int changed, int defaults) {
        super(2);
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 a Number, or the casts throw ClassCastException.
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // Bit 1 is forced on before updating, and defaults is passed through as is. Each call
        // shows the same modifier and content again.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        SelectionContainerKt.SelectionContainer(this.modifier, this.content, composer, updatedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
