package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.foundation.MutatePriority
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal object ComicRenameCoroutine {

    /**
     * Returns false and leaves the pending state and lists untouched when the IO step fails;
     * returns true only after both are updated.
     */
    internal suspend fun renameBook(
        context: Context,
        prefs: SharedPreferences,
        book: ComicBook,
        pendingRename: MutableState<ComicBook?>,
        pendingRenameUri: MutableState<PendingRename?>,
        onReturn: MutableIntState,
        dialogInit: Uri,
        onDone: MutableIntState,
        pendingDeleteBookId: MutableState<String?>
    ): Boolean {
        val success: Boolean = withContext(Dispatchers.IO, ComicIoLambda(context, book, prefs, null, 2) as suspend CoroutineScope.() -> Boolean)
        if (!success) return false
        val cb = pendingRename.value
        // Clears the pending rename only when it still points at this book, so a pending rename
        // queued for another book survives.
        pendingRename.value = if (cb != null && cb.id == book.id) null else cb
        val pr = pendingRenameUri.value
        pendingRenameUri.value = if (pr != null && pr.book.id == book.id) null else pr
        // Refreshes the list before reloading with false; renameBookAndFinish reloads with true
        // first and refreshes after.
        ComicFiles.refreshList(onReturn)
        ComicFiles.reloadFolder(dialogInit, onDone, pendingDeleteBookId, false)
        return true
    }

    internal suspend fun renameBookAndFinish(
        context: Context,
        prefs: SharedPreferences,
        book: ComicBook,
        pendingRename: MutableState<ComicBook?>,
        pendingRenameUri: MutableState<PendingRename?>,
        dialogInit: Uri,
        onReturn: MutableIntState,
        pendingDeleteBookId: MutableState<String?>,
        onDone: MutableIntState
    ): Boolean {
        val success: Boolean = withContext(Dispatchers.IO, ComicIoLambda(context, book, prefs, null, 2) as suspend CoroutineScope.() -> Boolean)
        if (!success) return false
        val cb = pendingRename.value
        pendingRename.value = if (cb != null && cb.id == book.id) null else cb
        val pr = pendingRenameUri.value
        pendingRenameUri.value = if (pr != null && pr.book.id == book.id) null else pr
        ComicFiles.reloadFolder(dialogInit, onReturn, pendingDeleteBookId, true)
        ComicFiles.refreshList(onDone)
        return true
    }

    internal suspend fun <T, R> renameWithLock(
        scope: CoroutineScope,
        rootChannel: MutatePriority,
        renameLockRef: MutatorLock,
        block: suspend T.() -> R,
        bookIdUri: T
    ): R {
        // The scope must carry a Job, or the non-null assertion throws before anything is
        // registered.
        val lock = MutatorEntry(rootChannel, scope.coroutineContext[Job]!!)
        MutatorLock.install(renameLockRef, lock)
        val mutex = renameLockRef.mutex
        mutex.lock()
        try {
            try {
                return bookIdUri.block()
            } finally {
                // clear the current holder only while it is still this lock
                val current = renameLockRef.current
                // Stops once the swap succeeds or another lock has replaced this one, so a newer
                // holder is never cleared.
                while (!current.compareAndSet(lock, null) && current.get() === lock) {
                }
            }
        } finally {
            // Runs after the holder is cleared, whether the block returned or threw.
            mutex.unlock(null)
        }
    }

}
