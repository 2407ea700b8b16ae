/*
 * One invokable object backs both confirm buttons. Each public constructor fixes kind and fills
 * only the fields its branch reads, and leaves the rest null. Reset runs at once on the caller's
 * thread: it clears three per-book preference keys, then updates the two shown states, then calls
 * back and closes. Delete launches in the given scope and raises the busy flag around the suspend
 * callback.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The confirm buttons of PreferencesContentLambda. Kind 0 resets the book's reading progress, kind 1
 * deletes the book through [onResult] (a suspend (ComicBook) -> Boolean) and closes the dialog when it did.
 */
class PreferencesAction private constructor(
    val kind: Int,
    val book: ComicBook,
    val onClick: (() -> Any?)?,
    val scope: CoroutineScope?,
    val onResult: Function<*>,
    val first: MutableState<Any?>,
    val second: MutableState<Any?>,
    val prefs: SharedPreferences?,
    val context: Context?,
) : () -> Unit {
    /** Reset: [unfinished] and [readIds] are the marks shown; [onResult] gets the book, [onClick] closes the dialog. */
    constructor(
        book: ComicBook, onClick: () -> Any?, onResult: (ComicBook) -> Any?, unfinished: MutableState<Any?>,
        readIds: MutableState<Any?>, prefs: SharedPreferences,
    ) : this(0, book, onClick, null, onResult, unfinished, readIds, prefs, null)

    /** Delete: [busy] holds while it runs, [dialog] is cleared when the book is gone. */
    constructor(
        book: ComicBook, scope: CoroutineScope, onResult: Function2<*, *, *>, busy: MutableState<Any?>,
        dialog: MutableState<Any?>, context: Context,
    ) : this(1, book, null, scope, onResult, busy, dialog, null, context)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (kind == 0) {
            // These keys are the book id plus the suffixes ReadingProgress uses. apply changes the
            // in-memory prefs at once and writes to disk in the background.
            prefs!!.edit().remove(book.id + "_read_chapter_ids").remove(book.id + "_unfinished_chapter_id")
                .remove(book.id + "_unfinished_page_index").apply()
            // The shown marks now match the cleared keys: no unfinished chapter and no read
            // chapter ids.
            first.value = null
            second.value = emptySet<String>()
            (onResult as (ComicBook) -> Any?)(book)
            onClick!!()
            return
        }
        scope!!.launch {
            first.value = true
            val deleted = (onResult as suspend (ComicBook) -> Boolean)(book)
            // The busy flag drops whether the deletion succeeded or not.
            first.value = false
            if (deleted) {
                second.value = null
            } else {
                // On failure the dialog state is left as it was.
                Toast.makeText(context, "删除失败，请检查目录权限", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
