/*
 * A mutable holder for a text field's value, focus, handle state, editor flag, clipboard and
 * pending data, with helpers that read the pending data and build a TextFieldValue.
 */
package unnamed

import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/** A text field as its cut and paste actions see it: value, focus, handles, editor and clipboard. */
class TextFieldState(var value: TextFieldValue, val callback: (TextFieldValue) -> Unit) {
    var focused = false
    /**
     * Starts at None; code outside the class changes it only through setHandleState.
     */
    var handleState = HandleState.None
        private set
    val editor = Editor()
    var clipboard: Clipboard? = null
    var pendingHandler: PendingHandler? = null
    /**
     * Null until something stores a pair; pendingData returns it as it is.
     */
    var pending: Pair<Any?, Any?>? = null

    fun prepare() {}

    fun text() = value

    fun isFocused() = focused

    fun setHandleState(state: HandleState) {
        handleState = state
    }

    class Editor {
        var editing = false
    }

    companion object {
        fun pendingData(state: TextFieldState) = state.pending

        fun buildValue(text: AnnotatedString, selection: TextRange) = TextFieldValue(text, selection)
    }
}

fun interface PendingHandler {
    fun onPending(text: String, requestId: Long)
}

enum class HandleState { None, Selection, Cursor }
