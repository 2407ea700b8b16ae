package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PersistenceSuspendLambda private constructor(
    private val context: Context,
    private val preferences: SharedPreferences,
    private val bookState: MutableState<ComicBook?>,
    private val refresh: MutableIntState,
    private val uri: Uri,
    private val shelfId: MutableState<String?>,
    private val reload: MutableIntState,
    private val mode: Int
) {
    // Each public constructor selects which states are cleared and saved after a successful run.
    constructor(
        context: Context,
        preferences: SharedPreferences,
        bookState: MutableState<ComicBook?>,
        refresh: MutableIntState,
        uri: Uri,
        reload: MutableIntState,
        shelfId: MutableState<String?>
    ) : this(context, preferences, bookState, refresh, uri, shelfId, reload, 0)

    /**
     * Here uri comes before refresh. This constructor selects case 1, where refresh is saved
     * rather than cleared.
     */
    constructor(
        context: Context,
        preferences: SharedPreferences,
        bookState: MutableState<ComicBook?>,
        uri: Uri,
        refresh: MutableIntState,
        shelfId: MutableState<String?>,
        reload: MutableIntState
    ) : this(context, preferences, bookState, refresh, uri, shelfId, reload, 1)

    /**
     * Runs RestoreChapterWorker on Dispatchers.IO. The saved states change only
     * when it reports true; on false nothing is cleared or saved.
     */
    suspend operator fun invoke(chapter: BookItem, newName: String): Boolean {
        // Throws ClassCastException unless bookState currently holds a ComicBook.
        val book = bookState.value as ComicBook
        val result = withContext(
            Dispatchers.IO,
            RestoreChapterWorker(newName, chapter, book, context, preferences, null) as suspend CoroutineScope.() -> Any?
        ) as Boolean

        if (result) {
            // Case 0 refreshes refresh and reloads the folder into reload. Case 1 swaps the
            // roles of the two.
            if (mode == 0) {
                ComicFiles.refreshList(refresh)
                ComicFiles.reloadFolder(uri, reload, shelfId, true)
            } else {
                ComicFiles.reloadFolder(uri, refresh, shelfId, true)
                ComicFiles.refreshList(reload)
            }
        }

        return result
    }
}
