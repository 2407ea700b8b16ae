/*
 * Captures every argument of one slider-part composable call, so the Compose runtime can call it
 * again when its recompose scope restarts. invoke supplies the new Composer and rebuilds the
 * changed flags from the captured ones before delegating.
 */
package unnamed;

import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Restart lambda: forwards the captured arguments to SliderParts.apply with the composer and updated changed flags
public final class ContentLambda implements Function2 {
    public final SliderParts parts;
    public final SliderState sliderState;
    public final Modifier modifier;
    public final boolean enabled;
    public final SliderColors colors;
    public final Function2 drawStopIndicator;
    public final Function3 drawTick;
    public final float thumbTrackGapSize;
    public final float trackInsideCornerSize;
    /**
     * The changed-flag bits of the original call, kept so a restart can pass them on in updated
     * form.
     */
    public final int changed;

    public ContentLambda(SliderParts parts, SliderState sliderState,
                          Modifier modifier, boolean enabled, SliderColors colors,
                          Function2 drawStopIndicator, Function3 drawTick,
                          float thumbTrackGapSize, float trackInsideCornerSize, int changed) {
        this.parts = parts;
        this.sliderState = sliderState;
        this.modifier = modifier;
        this.enabled = enabled;
        this.colors = colors;
        this.drawStopIndicator = drawStopIndicator;
        this.drawTick = drawTick;
        this.thumbTrackGapSize = thumbTrackGapSize;
        this.trackInsideCornerSize = trackInsideCornerSize;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // ORing 1 sets the lowest changed bit, which Compose reads as a forced call, so the
        // restarted body does not skip. updateChangedFlags then turns the stored bits into the
        // form a restarted call expects.
        int updated = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        parts.apply(sliderState, modifier, enabled, colors, drawStopIndicator, drawTick,
                thumbTrackGapSize, trackInsideCornerSize, composer, updated);
        return Unit.INSTANCE;
    }
}
