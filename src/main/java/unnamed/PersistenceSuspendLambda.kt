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
    private val preferencesState: MutableState<ComicBook?>,
    private val onSuccess: MutableIntState,
    private val uri: Uri,
    private val onFailure: MutableState<String?>,
    private val onComplete: MutableIntState,
    private val resumeCase: Int
) {
    // Each public constructor selects which states are cleared and saved after a successful run.
    constructor(
        context: Context,
        preferences: SharedPreferences,
        preferencesState: MutableState<ComicBook?>,
        onSuccess: MutableIntState,
        uri: Uri,
        onComplete: MutableIntState,
        onFailure: MutableState<String?>
    ) : this(context, preferences, preferencesState, onSuccess, uri, onFailure, onComplete, 0)

    /**
     * Here uri comes before onSuccess. This constructor selects case 1, where onSuccess is saved
     * rather than cleared.
     */
    constructor(
        context: Context,
        preferences: SharedPreferences,
        preferencesState: MutableState<ComicBook?>,
        uri: Uri,
        onSuccess: MutableIntState,
        onFailure: MutableState<String?>,
        onComplete: MutableIntState
    ) : this(context, preferences, preferencesState, onSuccess, uri, onFailure, onComplete, 1)

    /**
     * Runs RestoreChapterWorker on Dispatchers.IO. The saved states change only
     * when it reports true; on false nothing is cleared or saved.
     */
    suspend operator fun invoke(receiver: BookItem, argument: String): Boolean {
        // Throws ClassCastException unless preferencesState currently holds a ComicBook.
        val comicBook = preferencesState.value as ComicBook
        val result = withContext(
            Dispatchers.IO,
            RestoreChapterWorker(argument, receiver, comicBook, context, preferences, null) as suspend CoroutineScope.() -> Any?
        ) as Boolean

        if (result) {
            // Case 0 refreshes onSuccess and reloads the folder into onComplete. Case 1 swaps the
            // roles of the two.
            if (resumeCase == 0) {
                ComicFiles.refreshList(onSuccess)
                ComicFiles.reloadFolder(uri, onComplete, onFailure, true)
            } else {
                ComicFiles.reloadFolder(uri, onSuccess, onFailure, true)
                ComicFiles.refreshList(onComplete)
            }
        }

        return result
    }
}
