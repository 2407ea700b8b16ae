/*
 * Renames a comic to the name that nameInfo derives from prefs and the book, then clears the
 * caller's pending state and refreshes both the shelf folder and the list. The two functions
 * differ only in the order of refreshList and reloadFolder. The type parameter T is used only to
 * set pending to null, so any nullable state can be passed.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal object ComicRenameTask {

    internal suspend fun <T> renameThenCleanup(
        context: Context,
        pending: MutableState<T?>,
        prefs: SharedPreferences,
        book: ComicBook,
        reload: MutableIntState,
        shelfUri: Uri,
        refresh: MutableIntState,
        shelfId: MutableState<String?>
    ) {
        // The target name comes from nameInfo for this book and these prefs; renameComic returning
        // null is the only failure case checked.
        val newName = ComicFiles.nameInfo(prefs, book).name
        val renamed = ComicFiles.renameComic(context, prefs, book, newName)
        // A null result only shows a toast; the state is still cleared and both lists reloaded.
        if (renamed == null) {
            Toast.makeText(
                context,
                "\u6f2b\u753b\u91cd\u547d\u540d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u76ee\u5f55\u6743\u9650",
                Toast.LENGTH_SHORT
            ).show()
        }
        // Pending is cleared on failure as well as on success, so both outcomes leave the same
        // state behind.
        pending.value = null
        // Passes true to reloadFolder, as deleteBookAndFinish does and unlike deleteBook.
        ComicFiles.reloadFolder(shelfUri, reload, shelfId, true)
        ComicFiles.refreshList(refresh)
    }

    internal suspend fun <T> renameThenRelease(
        context: Context,
        pending: MutableState<T?>,
        prefs: SharedPreferences,
        book: ComicBook,
        refresh: MutableIntState,
        shelfUri: Uri,
        reload: MutableIntState,
        shelfId: MutableState<String?>
    ) {
        val newName = ComicFiles.nameInfo(prefs, book).name
        val renamed = ComicFiles.renameComic(context, prefs, book, newName)
        if (renamed == null) {
            Toast.makeText(
                context,
                "\u6f2b\u753b\u91cd\u547d\u540d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u76ee\u5f55\u6743\u9650",
                Toast.LENGTH_SHORT
            ).show()
        }
        // Same as renameThenCleanup except that refresh is refreshed first and reload is
        // reloaded afterwards.
        pending.value = null
        ComicFiles.refreshList(refresh)
        ComicFiles.reloadFolder(shelfUri, reload, shelfId, true)
    }
}
