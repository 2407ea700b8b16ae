/*
 * Robolectric tests for four Android-facing helpers, each built from scratch in its own test so no
 * state or call order carries between them. One test saves a Bundle through one owner and restores
 * it in a second. One checks the exclusion rectangle set on a real View. One checks how a
 * back-callback registry disposes an entry. One checks a pointer-down predicate against touch and
 * mouse events.
 */
package unnamed

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerType
import androidx.lifecycle.LifecycleEventObserver
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndroidCopiesTest {
    @Test
    fun savedStateOwnerRestoresOnceAndSavesThroughItsProvider() {
        // The lambda accepts every value, so the registry will store whatever the Bundle provider
        // produces.
        val first = SavedStateOwner(SaveableStateRegistry(null) { true })
        first.savedStateRegistry.registerSavedStateProvider("k") { Bundle().apply { putInt("x", 7) } }
        @Suppress("UNCHECKED_CAST")
        val saved = first.performSave() as Map<String, List<Any?>>

        val second = SavedStateOwner(SaveableStateRegistry(saved) { true })
        val controller = second.restoreState(null)
        // A second restoreState call returns the first controller even when handed a real Bundle,
        // so restoring happens only once per owner.
        assertSame(controller, second.restoreState(Bundle()))
        assertEquals(7, second.savedStateRegistry.consumeRestoredStateForKey("k")!!.getInt("x"))
    }

    @Test
    fun gestureExclusionCoversTheWholeView() {
        val view = View(ApplicationProvider.getApplicationContext())
        // With width 1080 and height 200, the test expects a single rectangle from the origin
        // covering the whole view.
        FullSizeGestureExclusion(0).setExclusionRects(view, 1080, 200)
        assertEquals(listOf(Rect(0, 0, 1080, 200)), view.systemGestureExclusionRects)
    }

    @Test
    fun disposeRemovesTheEntryObserverAndRunsTheCallback() {
        // Counts callback runs; the expected total of 2 after two dispose calls shows the callback
        // runs even when the key is already gone.
        var ran = 0
        val registry = BackCallbackRegistry { ran++ }
        val lifecycle = SavedStateOwner(SaveableStateRegistry(null) { true }).lifecycle
        val observer = LifecycleEventObserver { _, _ -> }
        lifecycle.addObserver(observer)
        val entry = BackHandlerEntry(lifecycle, observer)
        registry.callbacks.addAll(listOf("kept", "back"))
        registry.handlers["back"] = entry
        registry.dispose("back")
        assertNull(entry.observer)
        // Disposing must also detach the observer from the lifecycle, so the registry's observer
        // count falls back to 0.
        assertEquals(0, (lifecycle as androidx.lifecycle.LifecycleRegistry).observerCount)
        assertEquals(listOf("kept"), registry.callbacks)
        // The key was removed by the first dispose, so only the callback runs this time.
        registry.dispose("back")
        assertEquals(2, ran)
    }

    @Test
    fun pointerEventsSettleOnDownAndMiceNeedThePrimaryButton() {
        // Each event holds one change that is pressed now and was not pressed before, so only the
        // consumed flag and the pointer type vary.
        fun event(type: PointerType, consumed: Boolean) = PointerEvent(
            listOf(PointerInputChange(PointerId(0), 1, Offset.Zero, true, 0, Offset.Zero, false, consumed, type)))
        assertTrue(CoroutineFlows.isChangedToDown(event(PointerType.Touch, false), true, true))
        // A consumed touch is rejected only when the second argument is true; the next line passes
        // false and gets true.
        assertFalse(CoroutineFlows.isChangedToDown(event(PointerType.Touch, true), true, false))
        assertTrue(CoroutineFlows.isChangedToDown(event(PointerType.Touch, true), false, false))
        // This event is built without any button state, so the unconsumed mouse press is still
        // rejected.
        assertFalse(CoroutineFlows.isChangedToDown(event(PointerType.Mouse, false), true, true))
    }
}
