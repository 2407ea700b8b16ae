package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.io.File

/**
 * States 1 to 3 match bookType ordinals 1 to 3. They tell a resumed job how to read its result.
 */
class BookListLoaderJob(
    val request: ComicBook,
    val index: Int,
    val context: Context,
    val prefs: SharedPreferences,
    val cacheDir: File,
    val loadingState: vy0,
    val errorState: vy0,
    val contentState: vy0,
    val titleState: vy0,
    val pagesState: vy0,
    val pageIndexState: yx0,
    completion: xu?,
) : bu1(2, completion), qa0 {

    var selectedFile: BookFile? = null
    var state: Int = 0

    override fun create(value: Any?, completion: xu?): xu {
        return BookListLoaderJob(
            request,
            index,
            context,
            prefs,
            cacheDir,
            loadingState,
            errorState,
            contentState,
            titleState,
            pagesState,
            pageIndexState,
            completion,
        )
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return create(p1 as hw?, p2 as xu?).let { it as BookListLoaderJob }.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val bookId = request.id
        val chapters = request.chapters
        // Only the first entry shows loading and clears the error flag.
        if (state == 0) {
            so0.M(result)
            loadingState.value = true
            ComicRenderer.setFlag(errorState, false)
        } else if (state !in 1..3) {
            c.r("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        try {
            val loaded: Any?
            if (state == 0) {
                val ordinal = request.bookType.ordinal
                if (ordinal == 0) {
                    errorState.value = true
                    loadingState.value = false
                    return Unit
                }
                loaded = when (ordinal) {
                    1 -> {
                        // An index out of range falls back to the first chapter. An empty chapter
                        // list makes first() throw, which is caught below and flagged as an error.
                        val file = (chapters.getOrNull(index) as BookFile?) ?: chapters.first() as BookFile
                        selectedFile = file
                        state = 1
                        zi0.y0(wx.e, DocumentLoadTask(context, file.uri, null), this)
                    }
                    2 -> {
                        val file = chapters.first() as BookFile
                        selectedFile = file
                        // Ordinals 2 and 3 use the same task and differ only in its last argument,
                        // 1 versus 0.
                        state = 2
                        zi0.y0(wx.e, ArchiveLoadTask(context, file.uri, cacheDir, null, 1), this)
                    }
                    3 -> {
                        val file = chapters.first() as BookFile
                        selectedFile = file
                        state = 3
                        zi0.y0(wx.e, ArchiveLoadTask(context, file.uri, cacheDir, null, 0), this)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                if (loaded === iw.COROUTINE_SUSPENDED) {
                    return iw.COROUTINE_SUSPENDED
                }
            } else {
                so0.M(result)
                loaded = result
            }

            val selected = selectedFile
            if (state == 1) {
                // Plain document: the whole text is shown at once
                val text = loaded as String
                contentState.value = ComicRenderer.textContent(text)
                titleState.value = selected!!.title
                // Blank text is an error, and no reading position is saved for it.
                if (text.isBlank()) {
                    ComicRenderer.setFlag(errorState, true)
                } else {
                    ReadingPositionStore.save(prefs, bookId, selected.id, 0)
                }
            } else {
                val pages = loaded as List<*>
                pagesState.value = pages
                if (pages.isEmpty()) {
                    ComicRenderer.setFlag(errorState, true)
                } else {
                    val pageIndex = pageIndexState as u51
                    // Pages are known to be non-empty here, so the range is valid. For example, a
                    // stored 12 with 10 pages becomes 9.
                    val restoredIndex = pageIndex.g().coerceIn(0, pages.size - 1)
                    pageIndex.h(restoredIndex)
                    val page = pages[pageIndex.g()] as ChapterItem
                    contentState.value = ComicRenderer.chapterContent(page.source, page.location, page.format, page.options)
                    titleState.value = page.title
                    ReadingPositionStore.save(prefs, bookId, selected!!.id, pageIndex.g())
                }
            }
        } catch (e: Exception) {
            // Any failure shows an error. Loading is still cleared below.
            ComicRenderer.setFlag(errorState, true)
        }
        loadingState.value = false
        return Unit
    }
}
