package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri

class PersistenceSuspendLambda private constructor(
    private val context: Context,
    private val preferences: SharedPreferences,
    private val preferencesState: MutableStateBox,
    private val onSuccess: ListState,
    private val uri: Uri,
    private val onFailure: MutableStateBox,
    private val onComplete: ListState,
    private val resumeCase: Int
) {
    // Each public constructor selects which states are cleared and saved after a successful run.
    constructor(
        context: Context,
        preferences: SharedPreferences,
        preferencesState: MutableStateBox,
        onSuccess: ListState,
        uri: Uri,
        onComplete: ListState,
        onFailure: MutableStateBox
    ) : this(context, preferences, preferencesState, onSuccess, uri, onFailure, onComplete, 0)

    /**
     * Here uri comes before onSuccess. This constructor selects case 1, where onSuccess is saved
     * rather than cleared.
     */
    constructor(
        context: Context,
        preferences: SharedPreferences,
        preferencesState: MutableStateBox,
        uri: Uri,
        onSuccess: ListState,
        onFailure: MutableStateBox,
        onComplete: ListState
    ) : this(context, preferences, preferencesState, onSuccess, uri, onFailure, onComplete, 1)

    /**
     * Runs RestoreChapterWorker on DispatcherConstants.dispatcher. The saved states change only
     * when it reports true; on false nothing is cleared or saved.
     */
    suspend operator fun invoke(receiver: BookItem, argument: String): Boolean {
        // Throws ClassCastException unless preferencesState currently holds a ComicBook.
        val comicBook = preferencesState.value as ComicBook
        val result = ComposeUtils.withContextScope(
            DispatcherConstants.dispatcher,
            RestoreChapterWorker(argument, receiver, comicBook, context, preferences)
        ) as Boolean

        if (result) {
            // Case 0 clears onSuccess and saves onComplete. Case 1 swaps the roles of the two
            // lists.
            if (resumeCase == 0) {
                StateHelper.clearState(onSuccess)
                StateHelper.saveState(uri, onComplete, onFailure, true)
            } else {
                StateHelper.saveState(uri, onSuccess, onFailure, true)
                StateHelper.clearState(onComplete)
            }
        }

        return result
    }
}
