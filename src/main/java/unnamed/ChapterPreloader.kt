package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.LinkedHashMap

// Runs when the reader position changes. It syncs the pager to the current page and
// records read progress. Reaching the last page marks the chapter as read and clears a
// matching "unfinished" entry. Otherwise, once enough pages are seen, the position is
// stored as unfinished. When prefetching is enabled, the pages of the next chapter are
// loaded into [loadedPages]. Does nothing while [error] holds a value.
suspend fun preloadChapterPages(
    readerState: ReaderState,
    chapterPosition: ChapterPosition,
    chapterIndex: Int,
    prefs: SharedPreferences,
    manga: ComicBook,
    prefetchEnabled: Boolean,
    error: MutableState<*>,
    pageProgress: MutableFloatState,
    startChapter: MutableIntState,
    startPages: MutableState<List<BookItem>>,
    nextPages: MutableState<*>,
    loadedPages: MutableState<Map<Int, List<BookItem>>>,
    context: Context,
    barsShown: MutableState<Boolean>,
) {
    val chapters = manga.chapters
    val mangaId = manga.id

    if (error.value != null) return

    val horizontal = readerState.isHorizontal.value
    if (!horizontal) {
        ComposeUtils.setPagerProgress(pageProgress, chapterPosition.pageIndex.toFloat())
    }

    readerState.chapterTracker.intValue = chapterIndex

    val currentChapter = chapterPosition.chapterIndex
    val pageIdx = chapterPosition.pageIndex

    val chapterObj = chapterPosition.chapter

    // The floor of 1 keeps pageCount - 1 at zero or more, so in an empty chapter page 0 counts as
    // the last page.
    val pageCount = maxOf(ComposeUtils.pageCountOf(startChapter, startPages, nextPages, loadedPages, currentChapter), 1)
    val isLastPage = pageIdx >= pageCount - 1

    // Progress is tracked in the start chapter, or once at least five pages (or all of them) were seen.
    val visibleStart = currentChapter.let {
        val startIndex = startChapter.intValue
        // With 3 pages, minOf gives 3, so progress starts at page index 2.
        currentChapter == startIndex || pageIdx + 1 >= minOf(5, pageCount)
    }

    if (isLastPage) {
        val chapterIdValue = chapterObj.id
        prefs
            .edit()
            .putStringSet(
                mangaId + "_read_chapter_ids",
                ReadingProgress.readChapterIds(prefs, mangaId) + chapterIdValue,
            )
            .apply()

        val unfinishedKey = mangaId + "_unfinished_chapter_id"
        // Only an unfinished entry for this chapter is cleared, so a saved position in another
        // chapter survives.
        if (prefs.getString(unfinishedKey, null) == chapterObj.id) {
            prefs.edit()
                .remove(unfinishedKey)
                .remove(mangaId + "_unfinished_page_index")
                .apply()
        }
    } else if (visibleStart) {
        ReadingProgress.saveRead(prefs, mangaId, chapterObj.id, pageIdx)
    }

    val nextChapterIndex = currentChapter + 1

    // Prefetch needs the current chapter to be past the start chapter. With a start of 2, reading
    // chapter 3 loads chapter 4. The bound stops at the last chapter.
    if (prefetchEnabled && visibleStart &&
        nextChapterIndex > startChapter.intValue + 1 &&
        nextChapterIndex <= chapters.lastIndex
    ) {
        val map = loadedPages.value
        if (!map.containsKey(nextChapterIndex)) {
            val nextChapter = chapters[nextChapterIndex]
            val cacheFile = ComposeUtils.chapterCacheFile(context, nextChapter)
            val pages = ComposeUtils.loadChapterPages(context, nextChapter, cacheFile)
            // The map is read again after loading so the copy starts from its latest contents.
            val latest = loadedPages.value
            val newMap = if (latest.isEmpty()) {
                mapOf(nextChapterIndex to pages)
            } else {
                // The stored map is never changed in place. A copy holding the new entry replaces
                // it and keeps insertion order.
                LinkedHashMap(latest).also { it[nextChapterIndex] = pages }
            }
            loadedPages.value = newMap
        }
    }

    if (chapterPosition.chapterIndex == startChapter.intValue &&
        chapterPosition.pageIndex < startPages.value.size - 1) {
        barsShown.value = false
    }
}
