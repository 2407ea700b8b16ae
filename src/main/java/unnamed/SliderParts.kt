/*
 * Forwards calls to material3's slider Thumb and Track, rebuilding their size arguments from
 * primitive values.
 */
package unnamed

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

/**
 * material3 SliderDefaults' Thumb and Track as the restart lambdas (ActionInvoker, ContentLambda) call
 * them: Java cannot call their value-class-mangled names, so sizes cross as Dp floats and a packed DpSize.
 */
object SliderParts {
    /**
     * thumbSize holds the width's float bits in its high 32 bits and the height's in its low 32
     * bits. ushr 32 and toInt split them, and Float.fromBits turns each half back into a float.
     * For a 20 by 24 thumb, the high half holds the bits of 20f and the low half those of 24f.
     */
    @Composable
    fun render(interactionSource: MutableInteractionSource, modifier: Modifier, colors: SliderColors, enabled: Boolean, thumbSize: Long) =
        SliderDefaults.Thumb(interactionSource, modifier, colors, enabled,
            DpSize(Dp(Float.fromBits((thumbSize ushr 32).toInt())), Dp(Float.fromBits(thumbSize.toInt()))))

    /**
     * Takes the gap size and corner size as plain dp numbers and wraps each in Dp before calling
     * Track.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun apply(
        sliderState: SliderState, modifier: Modifier, enabled: Boolean, colors: SliderColors,
        drawStopIndicator: (DrawScope.(Offset) -> Unit)?, drawTick: DrawScope.(Offset, Color) -> Unit,
        thumbTrackGapSize: Float, trackInsideCornerSize: Float,
    ) = SliderDefaults.Track(sliderState, modifier, enabled, colors, drawStopIndicator, drawTick, Dp(thumbTrackGapSize), Dp(trackInsideCornerSize))
}
