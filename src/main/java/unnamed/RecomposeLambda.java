package unnamed;

import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class RecomposeLambda extends Lambda implements Function2 {

    public final Modifier owner;

    public final Function2 content;

    public final int flags;

    public final int changedFlags;

    public RecomposeLambda(Modifier composeOwner, Function2 function2, int i, int i2) {
        super(2);
        this.owner = composeOwner;
        this.content = function2;
        this.flags = i;
        this.changedFlags = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object child, Object key) {
        Composer composer = (Composer) child;
        ((Number) key).intValue();
        // Bit 1 is forced on before updating, and changedFlags is passed through as is. Each call
        // shows the same owner and content again.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int i = this.changedFlags;
        SelectionContainerKt.SelectionContainer(this.owner, this.content, composer, updatedFlags, i);
        return Unit.INSTANCE;
    }
}
