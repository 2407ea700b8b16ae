/*
 * Loads one book for reading as a resumable two-argument suspend function, then publishes the
 * result into Compose state holders. invokeSuspend is a state machine: state 0 picks a loader from
 * the book type ordinal and starts it on the IO dispatcher through withIo. States 1 to 3 record
 * which loader is pending, so the resumed call knows whether it receives text or a page list.
 * loadingState is true for the run, and errorState ends true on a failure or an empty result.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class BookListLoaderJob(
    val request: ComicBook,
    val index: Int,
    val appContext: Context,
    val prefs: SharedPreferences,
    val cacheDir: File,
    val loadingState: MutableState<Any?>,
    val errorState: MutableState<Any?>,
    val contentState: MutableState<Any?>,
    val titleState: MutableState<Any?>,
    val pagesState: MutableState<Any?>,
    val pageIndexState: MutableIntState,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Chapter chosen in state 0, kept in a field because a suspended call returns and the resumed
     * call needs its name and id.
     */
    var selectedFile: BookItem? = null
    /**
     * 0 before the first run; 1 to 3 mean a loader is pending and match the book type ordinal that
     * started it.
     */
    var state: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The copy carries the same constructor arguments, but selectedFile and state start fresh,
        // so each invoke runs from state 0.
        return BookListLoaderJob(
            request,
            index,
            appContext,
            prefs,
            cacheDir,
            loadingState,
            errorState,
            contentState,
            titleState,
            pagesState,
            pageIndexState,
            completion as Continuation<Any?>,
        )
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The first argument is ignored by create; the second must be the Continuation that
        // receives the final result.
        return (create(p1, p2 as Continuation<*>) as BookListLoaderJob).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val bookId = request.id
        val chapters = request.chapters
        if (state == 0) {
            // On first entry a failed start result is rethrown here, before loading is flagged.
            // Any earlier error flag is then cleared.
            result.getOrThrow()
            loadingState.value = true
            ContentRenderer.setBooleanState(errorState, false)
        } else if (state !in 1..3) {
            // Only 0 to 3 are valid; any other value means the instance was resumed without being
            // started.
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        try {
            val loaded: Any?
            if (state == 0) {
                val ordinal = request.bookType.ordinal
                if (ordinal == 0) {
                    // Ordinal 0 has no loader: the error is shown at once and the method returns
                    // before the try block.
                    errorState.value = true
                    loadingState.value = false
                    return Unit
                }
                loaded = when (ordinal) {
                    1 -> {
                        // An out-of-range index falls back to the first chapter, e.g. index 5 with
                        // 3 chapters loads chapter 0. An empty list makes first() throw, and the
                        // catch below turns that into the error flag.
                        val file = chapters.getOrNull(index) ?: chapters.first()
                        selectedFile = file
                        // state is set before the loader starts, so a resume lands in the else
                        // branch with the right kind.
                        state = 1
                        withIo(DocumentLoadTask(appContext, file.uri, null))
                    }
                    2 -> {
                        val file = chapters.first()
                        selectedFile = file
                        state = 2
                        withIo(ArchiveLoadTask(appContext, file.uri, cacheDir, null, 1))
                    }
                    3 -> {
                        val file = chapters.first()
                        selectedFile = file
                        state = 3
                        withIo(ArchiveLoadTask(appContext, file.uri, cacheDir, null, 0))
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                if (loaded === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            } else {
                // On resume the loader's value arrives here; a failed load rethrows into the
                // catch.
                loaded = result.getOrThrow()
            }

            val selected = selectedFile
            // State 1 expects a String; states 2 and 3 expect a list of ChapterItem pages.
            if (state == 1) {
                // Plain document: the whole text is shown at once
                val text = loaded as String
                contentState.value = ContentRenderer.parseMarkdown(text)
                titleState.value = selected!!.name
                if (text.isBlank()) {
                    ContentRenderer.setBooleanState(errorState, true)
                } else {
                    // Progress is saved as position 0 only for non-blank text.
                    ReadingProgress.saveRead(prefs, bookId, selected.id, 0)
                }
            } else {
                val pages = loaded as List<*>
                pagesState.value = pages
                if (pages.isEmpty()) {
                    ContentRenderer.setBooleanState(errorState, true)
                } else {
                    // A stale index is clamped into the list, e.g. 7 with 5 pages becomes 4, and
                    // -1 becomes 0.
                    pageIndexState.intValue = pageIndexState.intValue.coerceIn(0, pages.size - 1)
                    val page = pages[pageIndexState.intValue] as ChapterItem
                    contentState.value = ContentRenderer.parseHtml(page.html, page.chapterDir, page.archive, page.imageDir)
                    titleState.value = page.title
                    // The saved position is the clamped index, not the one held before loading.
                    ReadingProgress.saveRead(prefs, bookId, selected!!.id, pageIndexState.intValue)
                }
            }
        } catch (e: Exception) {
            // Failures in loading, in the casts and in rendering all end as the error flag and are
            // not rethrown.
            ContentRenderer.setBooleanState(errorState, true)
        }
        // Reached after success or a caught failure. The ordinal-0 path clears loading on its own.
        loadingState.value = false
        return Unit
    }

    /** Runs [task] on the IO dispatcher as this job's next step. */
    private fun withIo(task: Function2<Any?, Any?, Any?>): Any? =
        suspend { withContext(Dispatchers.IO, task as suspend CoroutineScope.() -> Any?) }.startCoroutineUninterceptedOrReturn(this)
}
