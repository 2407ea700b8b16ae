/*
 * Gesture callbacks that only write Compose state. A long press sets a flag, a press holds a
 * pressed flag for as long as the finger is down, and taps either run a callback or store a
 * chapter.
 */
package unnamed

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.coroutines.Continuation

// The handlers PointerInputHandler installs on the book grid and the chapter list.

/** Long press: sets the item's flag (its actions or its rename dialog show). */
class StateLambda(val state: MutableState<Any?>, val kind: Int) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // The offset is ignored, and nothing here sets the flag back to false.
        state.value = true
    }
}

/** Press: the item shows pressed until the finger is lifted. */
class PressHandler(val pressed: MutableState<Any?>, completion: Continuation<Any?>?, val kind: Int) :
    suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        pressed.value = true
        // This returns both on release and when the press is cancelled, so the flag is cleared in
        // either case.
        scope.tryAwaitRelease()
        pressed.value = false
    }
}

/** Tap: opens the item. */
class TapAction(val kind: Int, val onTap: () -> Unit) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onTap()
    }
}

/** Tap on "继续阅读": opens the chapter at [chapterIndex] of the book in [book]. */
class TapStateAction(val book: MutableState<Any?>, val chapterIndex: MutableIntState, val opened: MutableState<Any?>) :
    (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // The cast throws unless book holds a ComicBook, and the index must be inside chapters;
        // for example, index 3 needs at least four chapters.
        opened.value = (book.value as ComicBook).chapters[chapterIndex.intValue]
    }
}
