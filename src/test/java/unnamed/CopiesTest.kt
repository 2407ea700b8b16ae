/*
 * Exercises a set of Compose-facing helpers in separate tests: an animation starter, alignment
 * lookup through parent scopes, a Request's toString, a value-update coroutine and a slider drag
 * handler. Each test builds its own fixtures; the private Box class stands in for measured layout
 * geometry by packing sizes and positions into Longs.
 */
package unnamed

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CopiesTest {
    @Test
    fun animationFramesFollowTheDurationScaleAndCancelStopsTheState() {
        // A linear 100 ms tween from 0 to 10, so the output is easy to check at each frame time.
        val animation = TargetBasedAnimation(tween<Float>(100, easing = LinearEasing), Float.VectorConverter, 0f, 10f)
        val state = AnimationState(0f)
        val holder = Ref.ObjectRef<Any?>()
        var frames = 0
        // The frame time is 5 ms in nanoseconds and the duration scale is 1; the starter puts the
        // AnimationScope it creates into `holder`.
        AnimationStarter(holder, 0f, animation, AnimationVector1D(0f), state, 1f) { frames++ }.invoke(5_000_000L)
        val scope = holder.element as AnimationScope<*, *>
        assertTrue(scope.isRunning && state.isRunning)
        // Cancelling the scope must also stop the AnimationState it drives.
        scope.cancelAnimation()
        assertFalse(state.isRunning)
        // With a duration scale of 0, one frame jumps straight to the target value of 10 and the
        // scope finishes at once.
        AnimationStarter(holder, 0f, animation, AnimationVector1D(0f), state, 0f) { frames++ }.invoke(5_000_000L)
        assertEquals(10f, state.value)
        assertFalse((holder.element as AnimationScope<*, *>).isRunning)
        // The frame callback ran once per start, so two starts give 2.
        assertEquals(2, frames)
    }

    private class Box(val x: Float, val y: Float, val w: Int, val h: Int) : Measured {
        /**
         * The width goes in the high 32 bits and the height in the low 32 bits.
         */
        override fun getSize() = (w.toLong() shl 32) or h.toLong()
        override fun localPositionOf(source: Measured, position: Long): Long {
            val from = source as Box
            // Each coordinate is shifted by the source origin minus this box's origin; for the
            // child at (10, 20), a root point (30, 40) maps to (20, 20).
            val px = Float.fromBits((position ushr 32).toInt()) + from.x - x
            val py = Float.fromBits(position.toInt()) + from.y - y
            return (px.toRawBits().toLong() shl 32) or (py.toRawBits().toLong() and 0xffffffffL)
        }
    }

    @Test
    fun alignmentIsFoundUpTheScopesInOwnCoordinates() {
        val line = Constraint(null, 0)
        val column = Constraint(null, 1)
        // The root's own alignment cache holds 30 for `line` and 40 for `column`; the child has
        // none, so it must look upward.
        val root = LayoutNodeScope(Density(2f), LayoutDirection.Ltr, "root", null, Box(0f, 0f, 100, 80), 100)
        root.alignmentCache = Cache(arrayOf(line, column), floatArrayOf(30f, 40f))
        val child = DelegatingDensity(0, LayoutNodeScope(Density(2f), LayoutDirection.Ltr, "child", root, Box(10f, 20f, 50, 50), 50))
        // The root's line value is 30, minus the child's y of 20, which gives 10; on the next
        // line, column 40 minus the child's x of 10 gives 30.
        assertEquals(10f, child.resolveAlignment(line))
        assertEquals(30f, child.resolveAlignment(column))
        // A Constraint with its own function returns that function's value, 5, without using any
        // cache.
        assertEquals(5f, child.resolveAlignment(Constraint({ _, _ -> 5f }, 0)))
        // A new Constraint with the same arguments as `line` is not found in the cache, and NaN
        // marks the miss.
        assertTrue(child.resolveAlignment(Constraint(null, 0)).isNaN())
    }

    @Test
    fun requestTextNamesItsCoroutine() = runBlocking {
        val texts = listOf(EmptyCoroutineContext, CoroutineName("drag")).map { context ->
            withContext(context) {
                // Resumes at once with the Request's text, so the result reflects the continuation
                // in the current coroutine context.
                suspendCancellableCoroutine { c -> c.resumeWith(Result.success(Request({ "bounds" }, c).toString())) }
            }
        }
        assertTrue(texts[0], Regex("Request@-?[0-9a-f]+\\(currentBounds\\(\\)=bounds, continuation=.+\\)").matches(texts[0]))
        // With a CoroutineName in the context, the name appears in brackets right after the hash.
        assertTrue(texts[1], Regex("Request@-?[0-9a-f]+\\[drag]\\(currentBounds\\(\\)=bounds, .+").matches(texts[1]))
    }

    @Test
    fun valueUpdatePreparesThenComputesIntoBothStates() {
        val calls = mutableListOf<String>()
        val owner = object : ValueOwner() {
            override fun prepare() { calls += "prepare" }
            override fun compute(value: Any?) = "$value!".also { calls += "compute" }
        }
        // One invoke must call prepare before compute and then write the computed value into both
        // the state holder and the summary.
        ValueUpdateCoroutine(owner, "v", null).invoke(null)
        assertEquals(listOf("prepare", "compute"), calls)
        assertEquals("v!", owner.stateHolder.state.value)
        assertEquals("v!", owner.summary.value)
    }

    @Test
    fun dragSeedsTheValueOnlyOnItsFirstCall() {
        val state = SliderState()
        val ints = List(3) { mutableIntStateOf(0) }
        val boxes = List(5) { mutableStateOf<Any?>(null) }
        // Every handler shares the same SliderState and the same states, and differs only in the
        // start value given to InitialData.
        fun handler(start: Int) = SliderValueChangeHandler(0, null, null, PageScope(), ints[0], ints[1], ints[2],
            boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], null, InitialData(start), state, ArrayList<Any>())
        handler(3).invoke(1f)
        // The second handler starts from 9, but the value stays 3: only the first call on the
        // state seeds it.
        handler(9).invoke(2f)
        assertEquals(3, state.valueState.value)
        assertTrue(state.flag.value)
    }
}
