package unnamed;

import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Restart lambda: forwards the captured arguments to ContentState.apply with the composer and updated changed flags
public final class ContentLambda implements Function2 {
    public final SliderParts state;
    public final SliderState transition;
    public final Modifier selection;
    public final boolean visible;
    public final SliderColors colors;
    public final Function2 content;
    public final Function3 interaction;
    public final float width;
    public final float height;
    public final int changed;

    public ContentLambda(SliderParts state, SliderState transition,
                          Modifier selection, boolean visible, SliderColors colors,
                          Function2 content, Function3 interaction,
                          float width, float height, int changed) {
        this.state = state;
        this.transition = transition;
        this.selection = selection;
        this.visible = visible;
        this.colors = colors;
        this.content = content;
        this.interaction = interaction;
        this.width = width;
        this.height = height;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 a non-null Integer. p2's value is never used; only the
        // captured flags are passed on.
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // Sets bit 0 of the captured flags before the update, so the restarted call never gets
        // exactly the original changed value.
        int updated = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        state.apply(transition, selection, visible, colors, content, interaction,
                width, height, composer, updated);
        return Unit.INSTANCE;
    }
}
