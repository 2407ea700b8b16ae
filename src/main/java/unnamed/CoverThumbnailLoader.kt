/*
 * Produces a cover thumbnail file for a comic book. It reuses a non-empty JPEG already in the
 * app's files directory, or else decodes one page from the first chapter's archive, shrinks it and
 * saves it. getBookCover checks the disk cache, then takes a permit from
 * EpubMetadataReader.coverLimiter and checks again, so a caller that waited behind one generating
 * the same file reuses it. Page listing and decoding run on Dispatchers.IO.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

class CoverThumbnailLoader(
    private val book: ComicBook,
    private val coverIndex: Int,
    private val context: Context,
    private val cacheDir: File,
) {
    /**
     * Returns null when the book has no chapters, the first chapter is not a zip or its copy
     * fails, no page name exists at the index, or decoding or saving fails.
     */
    suspend fun getBookCover(): File? {
        ComicLog.log("getBookCover: start, book=${book.name}, coverIndex=$coverIndex")
        ComicLog.trace("getBookCover:start")
        val startTime = System.currentTimeMillis()

        val firstChapter = book.chapters.firstOrNull() ?: return null
        // Check if converted thumbnail exists on disk
        val thumbFile = File(context.filesDir, "thumb_${book.id.hashCode()}_v$coverIndex.jpg")
        // A zero-length file does not count as cached, so an empty file is regenerated.
        if (thumbFile.exists() && thumbFile.length() > 0) {
            ComicLog.log("getBookCover: disk cache hit, book=${book.name}")
            return thumbFile
        }

        EpubMetadataReader.coverLimiter.withPermit {
            // Check again if thumbnail exists on disk after acquiring semaphore
            if (thumbFile.exists() && thumbFile.length() > 0) {
                ComicLog.log("getBookCover: semaphore acquired, disk cache hit (2nd check), book=${book.name}")
                return thumbFile
            }
            var bitmap: Bitmap? = null
            if (firstChapter.isZip && copyUriToFile(context, firstChapter.uri, cacheDir)) {
                @Suppress("UNCHECKED_CAST")
                val pages: List<String> = withContext(Dispatchers.IO,
                    MobiPageLoader(cacheDir, null, 0) as suspend CoroutineScope.() -> Any?
                ) as List<String>
                // Clamps the requested index into the page list; with 5 pages and coverIndex 9 it
                // picks index 4, and with no pages it picks 0, where getOrNull gives null.
                val targetIndex = (coverIndex).coerceIn(0, (pages.size - 1).coerceAtLeast(0))
                val entryName = pages.getOrNull(targetIndex)
                if (entryName != null) {
                    bitmap = withContext(Dispatchers.IO) {
                        EpubMetadataReader.loadPageBitmap(1000, cacheDir, entryName)
                    }
                }
            }

            if (bitmap != null) {
                try {
                    // Only downscale covers larger than 500px on either side
                    val scaledBitmap = if (bitmap.width <= 500 && bitmap.height <= 500) {
                        bitmap
                    } else {
                        // Fits the longer side to 500 and keeps the aspect ratio: 1200x800 gives
                        // ratio 1.5 and 500x333, while 800x1200 gives 333x500.
                        val ratio = bitmap.width.toFloat() / bitmap.height.toFloat()
                        val targetWidth = if (ratio > 1) 500 else (500 * ratio).toInt().coerceAtLeast(1)
                        val targetHeight =
                            if (ratio > 1) (500 / ratio).toInt().coerceAtLeast(1) else 500
                        Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)
                    }
                    FileOutputStream(thumbFile).use { out ->
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
                    }
                    // Recycles the scaled copy only when it is a separate object, so the original
                    // is not recycled twice.
                    if (scaledBitmap != bitmap) scaledBitmap.recycle()
                    bitmap.recycle()

                    ComicLog.log("getBookCover: cover generated, book=${book.name}, took ${System.currentTimeMillis() - startTime}ms")
                    ComicLog.trace("getBookCover:end")
                    return thumbFile
                } catch (_: Exception) {
                    bitmap.recycle()
                    // A partly written thumbnail would be reused as it is.
                    thumbFile.delete()
                    // fall through to return null
                }
            }

            // Reached when no bitmap was decoded or saving threw.
            ComicLog.log("getBookCover: done (null result), book=${book.name}, took ${System.currentTimeMillis() - startTime}ms")
            ComicLog.trace("getBookCover:end")
            return null
        }
    }
}
