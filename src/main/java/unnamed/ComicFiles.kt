/*
 * Keeps a book's user edits as one JSON string per book in SharedPreferences and signals the UI to
 * read data again. setBookFlag and nameInfo build on loadMetadata and saveMetadata. refreshList
 * and reloadFolder bump the counters that composables key their remember calls on. renameComic
 * runs the rename on the IO dispatcher.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** The shared book helpers of the main screen and the book actions. */
object ComicFiles {
    /** The user's overrides of a book, kept as JSON under "<bookId>_metadata". */
    @JvmStatic
    fun loadMetadata(prefs: SharedPreferences, bookId: String): BookMetadata {
        // A missing key parses "{}", and a stored value that is not valid JSON is treated as
        // empty. Every field then falls back to its default: no name, cover page 1, auto-next off.
        val json = try {
            JSONObject(prefs.getString(bookId + "_metadata", null) ?: "{}")
        } catch (e: Exception) {
            JSONObject()
        }
        val tags = json.optJSONArray("tags") ?: JSONArray()
        return BookMetadata(
            json.optString("customName", ""), json.optString("customDesc", ""),
            (0 until tags.length()).map { tags.getString(it) }, json.optInt("coverPage", 1),
            json.optBoolean("autoNextChapter", false), json.optString("customCoverUri", ""),
        )
    }

    @JvmStatic
    fun saveMetadata(prefs: SharedPreferences, bookId: String, metadata: BookMetadata) {
        // Writes all six fields every time, so callers must pass a whole record; setBookFlag loads
        // the record first for that reason.
        val json = JSONObject().put("customName", metadata.customName).put("customDesc", metadata.customDesc)
            .put("tags", JSONArray(metadata.tags)).put("coverPage", metadata.coverPage)
            .put("autoNextChapter", metadata.autoNextChapter).put("customCoverUri", metadata.customCoverUri)
        prefs.edit().putString(bookId + "_metadata", json.toString()).apply()
    }

    /** Stores the book's auto-next-chapter switch. */
    @JvmStatic
    fun setBookFlag(prefs: SharedPreferences, bookId: String, autoNextChapter: Boolean) {
        val m = loadMetadata(prefs, bookId)
        saveMetadata(prefs, bookId, BookMetadata(m.customName, m.customDesc, m.tags, m.coverPage, autoNextChapter, m.customCoverUri))
    }

    /** The book as the user named it. */
    @JvmStatic
    fun nameInfo(prefs: SharedPreferences, book: ComicBook): ComicBook {
        val metadata = loadMetadata(prefs, book.id)
        // A blank custom name returns the same book object; otherwise it returns a copy with only
        // the name replaced.
        if (metadata.customName.isNullOrBlank()) return book
        return ComicBook(book.id, metadata.customName, book.uri, book.description, book.chapters, book.bookType)
    }

    /** Renames the book's document to [name] (BookSyncCoroutine case 3): the new id, or null on failure. */
    suspend fun renameComic(context: Context, prefs: SharedPreferences, book: ComicBook, name: String): String? =
        withContext(Dispatchers.IO, BookSyncCoroutine(context, book, name, prefs, null, 3) as suspend CoroutineScope.() -> Any?) as String?

    /** Book data changed: everything keyed on [refresh] reads it again. */
    @JvmStatic
    fun refreshList(refresh: MutableIntState) {
        // Writing Compose state makes every remember keyed on refresh.intValue recompute.
        refresh.intValue += 1
    }

    /**
     * Scans the shelf folder [uri] (its id is the uri string) again when it is the one shown; [force] shows
     * it and scans it when another one is shown.
     */
    @JvmStatic
    fun reloadFolder(uri: Uri, reload: MutableIntState, shelfId: MutableState<String?>, force: Boolean) {
        if (!force && shelfId.value != uri.toString()) return
        shelfId.value = uri.toString()
        reload.intValue += 1
    }
}

/** Copies a document into [file] (LocalBookCacheJob kind 0 on the IO dispatcher): true when the copy is usable. */
suspend fun copyUriToFile(context: Context, uri: Uri, file: File): Boolean =
    suspendCoroutineUninterceptedOrReturn<Any?> { EpubMetadataReader.copyUriToFile(context, uri, file, it) } as Boolean
