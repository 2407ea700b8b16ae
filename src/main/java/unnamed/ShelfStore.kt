/*
 * Keeps the shelf list as a JSON array under one preference key and reads a per-shelf book
 * snapshot stored as JSON. Every read turns missing or malformed data into an empty list, and
 * addShelf rewrites the whole array.
 */
package unnamed

import android.content.SharedPreferences
import android.net.Uri
import org.json.JSONArray
import org.json.JSONObject

/** Shelves kept in the prefs ("shelves"), and the book snapshot of a shelf (BookSyncCoroutine case 1). */
object ShelfStore {
    @JvmStatic
    fun loadShelves(prefs: SharedPreferences): List<ComicShelf> = try {
        // A missing key parses as an empty array; any parse error or missing field drops every
        // shelf, not only the bad one.
        val array = JSONArray(prefs.getString("shelves", null) ?: "[]")
        (0 until array.length()).map {
            val shelf = array.getJSONObject(it)
            ComicShelf(shelf.getString("id"), shelf.getString("name"), Uri.parse(shelf.getString("uri")))
        }
    } catch (e: Exception) {
        emptyList()
    }

    @JvmStatic
    fun saveShelves(prefs: SharedPreferences, shelves: List<ComicShelf>) {
        val array = JSONArray()
        for (shelf in shelves) {
            array.put(JSONObject().put("id", shelf.id).put("name", shelf.name).put("uri", shelf.uri.toString()))
        }
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        prefs.edit().putString("shelves", array.toString()).apply()
    }

    @JvmStatic
    fun addShelf(prefs: SharedPreferences, shelf: ComicShelf) {
        // Replaces a shelf that has the same id and appends the new one last: shelves a, b, c plus
        // a new b give a, c, b.
        saveShelves(prefs, loadShelves(prefs).filter { it.id != shelf.id } + shelf)
    }

    /** The books of the shelf's last snapshot, when it was taken of this folder. */
    @JvmStatic
    fun loadShelf(prefs: SharedPreferences, shelfId: String, uri: Uri): List<ComicBook> = try {
        val snapshot = JSONObject(prefs.getString(shelfId + "_local_books_snapshot", null) ?: "{}")
        // A snapshot that was taken of another folder yields no books.
        if (snapshot.optString("rootUri") != uri.toString()) {
            emptyList()
        } else {
            val books = snapshot.getJSONArray("books")
            (0 until books.length()).mapNotNull {
                val book = books.getJSONObject(it)
                // A book whose bookType names no BookType entry is skipped; any other bad field in
                // a book or chapter throws, which empties the whole result.
                val type = BookType.entries.firstOrNull { t -> t.name == book.optString("bookType") }
                    ?: return@mapNotNull null
                val chapters = book.getJSONArray("chapters")
                ComicBook(
                    book.getString("id"), book.getString("name"), Uri.parse(book.getString("uri")),
                    book.optString("description", ""),
                    (0 until chapters.length()).map { i ->
                        val chapter = chapters.getJSONObject(i)
                        BookItem(chapter.getString("id"), chapter.getString("name"),
                            Uri.parse(chapter.getString("sourceUri")), chapter.getBoolean("isZip"))
                    },
                    type,
                )
            }
        }
    } catch (e: Exception) {
        emptyList()
    }
}
