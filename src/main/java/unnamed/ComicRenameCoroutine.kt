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
    internal suspend fun deleteBook(
        context: Context,
        prefs: SharedPreferences,
        book: ComicBook,
        bookState: MutableState<ComicBook?>,
        pendingRename: MutableState<PendingRename?>,
        refresh: MutableIntState,
        shelfUri: Uri,
        reload: MutableIntState,
        shelfId: MutableState<String?>
    ): Boolean {
        val success: Boolean = withContext(Dispatchers.IO, ComicIoLambda(context, book, prefs, null, 2) as suspend CoroutineScope.() -> Boolean)
        if (!success) return false
        val current = bookState.value
        // Clears the book state only when it still points at this book, so a book state
        // set to another book survives.
        bookState.value = if (current != null && current.id == book.id) null else current
        val pending = pendingRename.value
        pendingRename.value = if (pending != null && pending.book.id == book.id) null else pending
        // Refreshes the list before reloading with false; deleteBookAndFinish reloads with true
        // first and refreshes after.
        ComicFiles.refreshList(refresh)
        ComicFiles.reloadFolder(shelfUri, reload, shelfId, false)
        return true
    }

    internal suspend fun deleteBookAndFinish(
        context: Context,
        prefs: SharedPreferences,
        book: ComicBook,
        bookState: MutableState<ComicBook?>,
        pendingRename: MutableState<PendingRename?>,
        shelfUri: Uri,
        reload: MutableIntState,
        shelfId: MutableState<String?>,
        refresh: MutableIntState
    ): Boolean {
        val success: Boolean = withContext(Dispatchers.IO, ComicIoLambda(context, book, prefs, null, 2) as suspend CoroutineScope.() -> Boolean)
        if (!success) return false
        val current = bookState.value
        bookState.value = if (current != null && current.id == book.id) null else current
        val pending = pendingRename.value
        pendingRename.value = if (pending != null && pending.book.id == book.id) null else pending
        ComicFiles.reloadFolder(shelfUri, reload, shelfId, true)
        ComicFiles.refreshList(refresh)
        return true
    }

    internal suspend fun <T, R> mutateWith(
        scope: CoroutineScope,
        priority: MutatePriority,
        lock: MutatorLock,
        block: suspend T.() -> R,
        receiver: T
    ): R {
        // The scope must carry a Job, or the non-null assertion throws before anything is
        // registered.
        val entry = MutatorEntry(priority, scope.coroutineContext[Job]!!)
        MutatorLock.install(lock, entry)
        val mutex = lock.mutex
        mutex.lock()
        try {
            try {
                return receiver.block()
            } finally {
                // clear the current holder only while it is still this entry
                val current = lock.current
                // Stops once the swap succeeds or another entry has replaced this one, so a newer
                // holder is never cleared.
                while (!current.compareAndSet(entry, null) && current.get() === entry) {
                }
            }
        } finally {
            // Runs after the holder is cleared, whether the block returned or threw.
            mutex.unlock(null)
        }
    }

}
