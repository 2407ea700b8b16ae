package unnamed

import android.net.Uri

/** One chapter of a book: a zip/cbz archive, a folder of images or the book's own document (id ending in "#root"). */
data class BookItem(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val uri: Uri,
    @JvmField val isZip: Boolean,
)
