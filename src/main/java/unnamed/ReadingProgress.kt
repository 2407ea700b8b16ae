/*
 * Per-book progress lives in SharedPreferences under keys built from the book id and a fixed
 * suffix.
 */
package unnamed

import android.content.SharedPreferences

/** A book's reading progress in the prefs: the read chapters and the unfinished chapter with its page. */
object ReadingProgress {
    /** Keeps [chapterId] as the book's unfinished chapter, at [page]. */
    @JvmStatic
    fun saveRead(prefs: SharedPreferences, bookId: String, chapterId: String, page: Int) {
        // Only the unfinished chapter and its page change here; the read chapter set stays as it
        // was.
        prefs.edit().putString(bookId + "_unfinished_chapter_id", chapterId).putInt(bookId + "_unfinished_page_index", page).apply()
    }

    /** A copy of the ids of the book's read chapters. */
    @JvmStatic
    fun readChapterIds(prefs: SharedPreferences, bookId: String): Set<String> =
        prefs.getStringSet(bookId + "_read_chapter_ids", emptySet())!!.toSet()
}
