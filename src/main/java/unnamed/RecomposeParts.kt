/*
 * Feeds the system animator duration scale into a recomposer's motion scale. forContext reads the
 * setting once into a state flow. SuspendBlocks returns a block that copies each flow value into
 * the consumer's float state, which scaleFactor then reads. RecomposeRunner returns a block that
 * runs the recomposer's loop. Collecting a StateFlow never completes on its own, so the scale
 * block runs until its coroutine is cancelled.
 */
package unnamed

import android.content.Context
import android.provider.Settings
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.MotionDurationScale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The animation duration scale of a window's recomposer. */
class DurationScaleConsumer : MotionDurationScale {
    /**
     * The value is 1 until the collector stores the flow's first value. Because it is snapshot
     * state, later writes reach readers of scaleFactor.
     */
    val scale = mutableFloatStateOf(1f)
    override val scaleFactor: Float get() = scale.floatValue
}

object ScaleFlows {
    /** The system's animator duration scale. */
    @JvmStatic
    fun forContext(context: Context): StateFlow<Float> =
        MutableStateFlow(Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f))
}

/** Keeps [consumer] at the scale [flow] gives. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SuspendBlocks(flow: StateFlow<Float>, consumer: DurationScaleConsumer, completion: Any?, kind: Int): suspend CoroutineScope.() -> Unit =
    { flow.collect { consumer.scale.floatValue = it } }

/** A recomposer's run. */
class RecomposeStep(val loop: Recomposer, completion: Any?)

/** Runs the recomposer until it is closed. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun RecomposeRunner(loop: Recomposer, step: RecomposeStep, clock: MonotonicFrameClock, completion: Any?): suspend CoroutineScope.() -> Unit =
    { loop.runRecomposeAndApplyChanges() }
