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
        loadingGate: MutableState<T?>,
        prefs: SharedPreferences,
        book: ComicBook,
        targetDir: MutableIntState,
        fileName: Uri,
        onSuccess: MutableIntState,
        refreshTrigger: MutableState<String?>
    ) {
        val newName = ComicFiles.nameInfo(prefs, book).name
        val renamed = ComicFiles.renameComic(context, prefs, book, newName)
        // A null result only shows a toast; the gate is still cleared and both lists reloaded.
        if (renamed == null) {
            Toast.makeText(
                context,
                "\u6f2b\u753b\u91cd\u547d\u540d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u76ee\u5f55\u6743\u9650",
                Toast.LENGTH_SHORT
            ).show()
        }
        // Cleared on both outcomes, before any reload starts.
        loadingGate.value = null
        ComicFiles.reloadFolder(fileName, targetDir, refreshTrigger, true)
        ComicFiles.refreshList(onSuccess)
    }

    internal suspend fun <T> renameThenRelease(
        context: Context,
        loadingGate: MutableState<T?>,
        prefs: SharedPreferences,
        book: ComicBook,
        targetDir: MutableIntState,
        fileName: Uri,
        onSuccess: MutableIntState,
        refreshTrigger: MutableState<String?>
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
        // Same as renameThenCleanup except that targetDir is refreshed first and onSuccess is
        // reloaded afterwards.
        loadingGate.value = null
        ComicFiles.refreshList(targetDir)
        ComicFiles.reloadFolder(fileName, onSuccess, refreshTrigger, true)
    }
}
