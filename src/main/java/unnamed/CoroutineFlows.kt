/*
 * Pointer-input helpers for Compose gesture handling, each running inside AwaitPointerEventScope
 * and suspending until suitable pointer batches arrive. Loops over awaitPointerEvent wait for a
 * first down, a primary-button down, an up-or-cancel or a full release. waitForLongPress builds on
 * waitForUpOrCancellation with a timeout and reports a LongPressResult. detectTaps forwards to
 * detectTapGestures, and launchAwaitingReset starts a block only after another job finishes.
 */
package unnamed

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.isOutOfBounds
import androidx.compose.ui.input.pointer.isPrimaryPressed
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CoroutineFlows {

    /**
     * Default onPress for detectTaps; it does nothing, so a press runs no handler unless one is
     * given.
     */
    @JvmField
    val NO_PRESS_GESTURE: suspend PressGestureScope.(Offset) -> Unit = {}

    /**
     * Handles every change of each Main batch and returns after the first batch in which no change
     * is pressed.
     */
    suspend fun AwaitPointerEventScope.consumeUntilReleased() {
        // The first batch is read before the loop, and the batch in which every pointer has lifted
        // is still consumed before returning.
        var event = awaitPointerEvent(PointerEventPass.Main)
        while (true) {
            for (change in event.changes) {
                change.consume()
            }
            if (event.changes.none { it.pressed }) {
                return
            }
            event = awaitPointerEvent(PointerEventPass.Main)
        }
    }

    suspend fun AwaitPointerEventScope.waitForUpOrCancellation(
        pass: PointerEventPass
    ): PointerInputChange? {
        while (true) {
            val changes = awaitPointerEvent(pass).changes
            if (changes.all { it.changedToUp() }) {
                // When all changes went up, the first change stands for the whole batch, even with
                // several pointers.
                return changes[0]
            }
            for (change in changes) {
                // A consumed change, or one out of bounds of size and extendedTouchPadding, ends
                // the wait with null.
                if (change.isConsumed || change.isOutOfBounds(size, extendedTouchPadding)) {
                    return null
                }
            }
            // a change already handled in the final pass ends the wait
            val finalChanges = awaitPointerEvent(PointerEventPass.Final).changes
            // This reads a further batch in the Final pass before the loop awaits the next one in
            // the given pass.
            if (finalChanges.any { it.isConsumed }) {
                return null
            }
        }
    }

    suspend fun AwaitPointerEventScope.waitForLongPress(
        pass: PointerEventPass
    ): Any? {
        // Returns Canceled unchanged if the callback never sets element.
        val result = Ref.ObjectRef<Any?>()
        result.element = LongPressResult.Canceled

        try {
            // The timeout comes from the view configuration, so the long-press threshold follows
            // the platform setting.
            val longPressTimeout = viewConfiguration.longPressTimeoutMillis
            // An up inside the timeout gives Released carrying that up change, and a cancel gives
            // Canceled.
            withTimeout(longPressTimeout) { result.element = waitForUpOrCancellation(pass)?.let { LongPressResult.Released(it) } ?: LongPressResult.Canceled }
        } catch (timeout: PointerEventTimeoutCancellationException) {
            // Timing out means no up or cancel arrived for the whole timeout, which counts as a
            // successful long press.
            return LongPressResult.Success
        }
        return result.element
    }

    fun launchAwaitingReset(
        scope: CoroutineScope,
        resetJob: Job,
        block: Function2<Any?, Any?, Any?>
    ): Job {
        // The block runs with the launched coroutine as receiver only after resetJob completes;
        // join also returns when resetJob was cancelled.
        @Suppress("UNCHECKED_CAST")
        return scope.launch { resetJob.join(); (block as suspend CoroutineScope.() -> Unit)(this) }
    }

    suspend fun AwaitPointerEventScope.awaitFirstDown(
        requireUnconsumed: Boolean = true,
        pass: PointerEventPass = PointerEventPass.Main
    ): PointerInputChange {
        var event: PointerEvent
        do {
            // Mouse buttons are not checked here because onlyPrimaryMouseButton is false.
            event = awaitPointerEvent(pass)
        } while (!isChangedToDown(event, requireUnconsumed, false))
        return event.changes[0]
    }

    /**
     * requireUnconsumed picks changedToDown over changedToDownIgnoreConsumed for each change. When every
     * change is a mouse, onlyPrimaryMouseButton also needs the primary button pressed.
     */
    fun isChangedToDown(
        event: PointerEvent,
        requireUnconsumed: Boolean,
        onlyPrimaryMouseButton: Boolean
    ): Boolean {
        if (onlyPrimaryMouseButton) {
            // when every change is a mouse, the primary button must be pressed
            val allMouse = event.changes.all { it.type == PointerType.Mouse }
            // Example: a batch mixing a touch and a mouse change is not all mouse, so the button
            // check is skipped.
            if (allMouse && !event.buttons.isPrimaryPressed) return false
        }
        // Every change must be a new down; with one finger already held and a second going down,
        // the held finger's change fails and the batch is rejected.
        return event.changes.all { change ->
            if (requireUnconsumed) change.changedToDown() else change.changedToDownIgnoreConsumed()
        }
    }

    suspend fun AwaitPointerEventScope.awaitPrimaryFirstDown(
        pass: PointerEventPass
    ): PointerInputChange {
        var event: PointerEvent
        do {
            event = awaitPointerEvent(pass)
        } while (!isChangedToDown(event, false, true))
        return event.changes[0]
    }

    suspend fun detectTaps(
        scope: PointerInputScope,
        onDoubleTap: ((Offset) -> Unit)? = null,
        onLongPress: ((Offset) -> Unit)? = null,
        onPress: suspend PressGestureScope.(Offset) -> Unit = NO_PRESS_GESTURE,
        onTap: (Offset) -> Unit
    ) {
        // All four callbacks pass through unchanged; the defaults leave double tap and long press
        // unset and presses unhandled.
        scope.detectTapGestures(onDoubleTap = onDoubleTap, onLongPress = onLongPress, onPress = onPress, onTap = onTap)
    }

    /**
     * Success means the long-press timeout elapsed, Released carries the up that ended the wait,
     * and Canceled covers every other end.
     */
    sealed class LongPressResult {
        object Success : LongPressResult()
        class Released(val finalUpChange: PointerInputChange) : LongPressResult()
        object Canceled : LongPressResult()
    }
}
