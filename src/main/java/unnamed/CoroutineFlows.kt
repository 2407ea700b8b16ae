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

    @JvmField
    val DEFAULT_OPTIONS: suspend PressGestureScope.(Offset) -> Unit = {}

    /**
     * Handles every change of each Main batch and returns after the first batch in which no change
     * is pressed.
     */
    suspend fun AwaitPointerEventScope.consumeUntilReleased() {
        var event = awaitPointerEvent(PointerEventPass.Main)
        while (true) {
            for (change in event.changes) {
                change.consume()
            }
            // none() is true for an empty batch, so an empty batch also ends the loop.
            if (event.changes.none { it.pressed }) {
                return
            }
            event = awaitPointerEvent(PointerEventPass.Main)
        }
    }

    suspend fun AwaitPointerEventScope.waitForIdle(
        consumer: PointerEventPass
    ): PointerInputChange? {
        while (true) {
            val changes = awaitPointerEvent(consumer).changes
            if (changes.all { it.changedToUp() }) {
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
            if (finalChanges.any { it.isConsumed }) {
                return null
            }
        }
    }

    suspend fun AwaitPointerEventScope.delayUntilDone(
        consumer: PointerEventPass
    ): Any? {
        // Returns Canceled unchanged if the callback never sets element.
        val result = Ref.ObjectRef<Any?>()
        result.element = LongPressResult.Canceled

        try {
            val timestamp = viewConfiguration.longPressTimeoutMillis
            withTimeout(timestamp) { result.element = waitForIdle(consumer)?.let { LongPressResult.Released(it) } ?: LongPressResult.Canceled }
        } catch (timeout: PointerEventTimeoutCancellationException) {
            return LongPressResult.Success
        }
        return result.element
    }

    fun launchTask(
        scope: CoroutineScope,
        container: Job,
        flow: Function2<Any?, Any?, Any?>
    ): Job {
        @Suppress("UNCHECKED_CAST")
        return scope.launch { container.join(); (flow as suspend CoroutineScope.() -> Unit)(this) }
    }

    suspend fun AwaitPointerEventScope.awaitFirstMatching(
        omitValue: Boolean = true,
        consumer: PointerEventPass = PointerEventPass.Main
    ): PointerInputChange {
        var event: PointerEvent
        do {
            event = awaitPointerEvent(consumer)
        } while (!isSettled(event, omitValue, false))
        return event.changes[0]
    }

    /**
     * checkReady picks changedToDown over changedToDownIgnoreConsumed for each change. When every
     * change is a mouse, requireFullSettlement also needs the primary button pressed.
     */
    fun isSettled(
        state: PointerEvent,
        checkReady: Boolean,
        requireFullSettlement: Boolean
    ): Boolean {
        if (requireFullSettlement) {
            // when every change is a mouse, the primary button must be pressed
            val allTypeTwo = state.changes.all { it.type == PointerType.Mouse }
            if (allTypeTwo && !state.buttons.isPrimaryPressed) return false
        }
        return state.changes.all { node ->
            if (checkReady) node.changedToDown() else node.changedToDownIgnoreConsumed()
        }
    }

    suspend fun AwaitPointerEventScope.awaitFirstMatchingOnContext(
        consumer: PointerEventPass
    ): PointerInputChange {
        var event: PointerEvent
        do {
            event = awaitPointerEvent(consumer)
        } while (!isSettled(event, false, true))
        return event.changes[0]
    }

    suspend fun withTimeoutOrNull(
        scope: PointerInputScope,
        first: ((Offset) -> Unit)? = null,
        second: ((Offset) -> Unit)? = null,
        press: suspend PressGestureScope.(Offset) -> Unit = DEFAULT_OPTIONS,
        last: (Offset) -> Unit
    ) {
        scope.detectTapGestures(onDoubleTap = first, onLongPress = second, onPress = press, onTap = last)
    }

    sealed class LongPressResult {
        object Success : LongPressResult()
        class Released(val finalUpChange: PointerInputChange) : LongPressResult()
        object Canceled : LongPressResult()
    }
}
