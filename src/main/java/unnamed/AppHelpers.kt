/*
 * Builds the new names for a book or chapter rename and moves a book's stored data from its old id
 * to its new one. The name builders keep a document's extension only when that extension is a
 * supported book format. Preference keys are matched by an exact suffix after the id. Cached files
 * are matched only by the id's String.hashCode, so both replace functions must be given the same
 * pair of ids.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import java.io.File

/** Helpers of the book rename (BookSyncCoroutine case 3). */
object AppHelpers {
    /** The trimmed new name, with the document's extension for a book that is one file. */
    @JvmStatic
    fun buildBookFileName(newName: String, book: ComicBook): String {
        val name = newName.trim()
        // Only a book whose single chapter points at the book's own uri is a single document;
        // every other book is a folder and gets the bare trimmed name.
        if (book.chapters.size != 1 || book.chapters[0].uri != book.uri) return name
        // Example: a last segment "a%2Fb.c.epub" decodes to "a/b.c.epub", then "b.c.epub", then
        // "epub". A name without a dot gives an empty extension.
        val ext = Uri.decode(book.uri.lastPathSegment ?: "").substringAfterLast('/').substringAfterLast('.', "")
        // A folder of images stands for its own chapter too: a dot in its name is no extension.
        return if ("." + ext.lowercase() in EpubMetadataReader.supportedExtensions) "$name.$ext" else name
    }

    /** The trimmed new name of a chapter, with the extension of its document when it is a file. */
    @JvmStatic
    fun buildDocumentName(newName: String, chapter: BookItem): String {
        val ext = chapter.name.substringAfterLast('.', "")
        // The extension keeps its original case in the result; only the membership test is
        // lower-cased.
        val isFile = chapter.isZip || "." + ext.lowercase() in EpubMetadataReader.supportedExtensions
        return if (isFile) newName.trim() + "." + ext else newName.trim()
    }

    /**
     * These are the exact suffixes a book owns. For the id "ab", the key "abc_metadata" leaves
     * "c_metadata", which is not in this set, so it belongs to another book.
     */
    private val bookKeySuffixes = setOf(
        "_metadata", "_read_chapter_ids", "_unfinished_chapter_id", "_unfinished_page_index", "_asset_sync_signature",
    )

    /** Whether [key] is one of the book's own keys (not a key of another book whose id starts with [bookId]). */
    @JvmStatic
    fun isBookKey(key: String, bookId: String): Boolean = key.startsWith(bookId) && key.substring(bookId.length) in bookKeySuffixes

    /** Moves every key of the book from "<oldId>_..." to "<newId>_...". */
    @JvmStatic
    fun replaceBookIdInPreferences(prefs: SharedPreferences, oldId: String, newId: String) {
        val editor = prefs.edit()
        // Iterates the map returned by getAll and writes through one editor, so all moves take
        // effect together at apply. A value of an unlisted type is not written under the new key,
        // but its old key is still removed.
        for ((key, value) in prefs.all) {
            if (!isBookKey(key, oldId)) continue
            val moved = newId + key.substring(oldId.length)
            @Suppress("UNCHECKED_CAST")
            when (value) {
                is String -> editor.putString(moved, value)
                is Int -> editor.putInt(moved, value)
                is Long -> editor.putLong(moved, value)
                is Float -> editor.putFloat(moved, value)
                is Boolean -> editor.putBoolean(moved, value)
                is Set<*> -> editor.putStringSet(moved, value as Set<String>)
            }
            editor.remove(key)
        }
        editor.apply()
    }

    /** Moves the book's cached thumbnails and reader copy to the names of its new id. */
    @JvmStatic
    fun replaceBookId(context: Context, oldId: String, newId: String) {
        val dirs = listOf(context.filesDir, context.cacheDir)
        for (dir in dirs) {
            for (file in dir.listFiles() ?: emptyArray()) {
                // The cached name carries "_" plus the id's hashCode, which can be negative,
                // giving names like "thumb_-42_v…" or "reader_-42.zip". replaceFirst swaps only
                // the first occurrence.
                val old = "_" + oldId.hashCode()
                if (file.name.startsWith("thumb${old}_v") || file.name == "reader$old.zip") {
                    file.renameTo(File(dir, file.name.replaceFirst(old, "_" + newId.hashCode())))
                }
            }
        }
    }
}
