/*
 * Glue between the reader's Compose screens and its loaders: a few setters and a grid scroll that
 * gesture and pager code call with state objects, a page count lookup across the start, next and
 * prefetched chapters, and the loading of one chapter's pages. loadChapterPages lists a folder's
 * images directly, or first copies an archive or MOBI document to the cache file it is given, such
 * as the one chapterCacheFile names, and reads its pages from that copy. Folder listing and
 * archive reading run on the IO dispatcher.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.stopScroll
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.SliderColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.jalmero.reader.MobiParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException

/** The app's own Compose pieces. */
object ComposeUtils {
    /** Colour of the plain cover shown for a book without one. */
    @JvmField
    val coverPlaceholder: Long = Color(0xFF2A2A33).value.toLong()

    /** Content of the plain cover. */
    @JvmField
    val coverPlaceholderContent: @Composable () -> Unit = { Box(Modifier.fillMaxSize()) }

    /** Keeps the drag offset in the page scope. */
    @JvmStatic
    fun setPageGap(scope: PageScope, offset: Float) {
        scope.gap = offset
    }

    /** Scrolls the pages' grid by the drag offset; only grid and offset are used. */
    @JvmStatic
    fun scrollPageBy(
        state: SliderState, initialData: InitialData, position: Int, config: SliderConfig?,
        onValueChange: MutableIntState, onStart: MutableState<*>, onEnd: MutableState<*>, onChangeFinished: MutableState<*>,
        steps: ArrayList<*>, valueRange: MutableState<*>, grid: LazyGridState?, labelState: MutableState<*>,
        startLabel: MutableIntState, endLabel: MutableIntState, colors: SliderColors?, offset: Float, fling: Boolean,
    ) {
        // dispatchRawDelta moves the grid by offset pixels at once, with no animation, and fling
        // is not acted on here; a null grid makes the call do nothing.
        grid?.dispatchRawDelta(offset)
    }

    /** Stops a scroll of the state in progress, if it is scrollable. */
    @JvmStatic
    suspend fun ensureScrollSettled(state: Any?, a: Any?, b: Any?, c: Any?, flags: Int): Any? {
        (state as? ScrollableState)?.stopScroll()
        // The result is always Unit, whether or not state was scrollable, so callers can't tell
        // from it whether a scroll was stopped.
        return Unit
    }

    /** The reader's page indicator when the pages run one under another. */
    @JvmStatic
    fun setPagerProgress(progress: MutableFloatState, page: Float) {
        progress.floatValue = page
    }

    /**
     * Pages of chapter [index] in the reader: the start chapter's, the next chapter's, or those of a later chapter
     * that was prefetched; 0 while they are not loaded.
     */
    @JvmStatic
    fun pageCountOf(
        startChapter: MutableIntState,
        startPages: MutableState<List<BookItem>>,
        nextPages: MutableState<*>,
        loadedPages: MutableState<Map<Int, List<BookItem>>>,
        index: Int,
    ): Int = when (index) {
        // The first match wins: with startChapter 4, index 4 reads startPages and index 5 reads
        // nextPages; any other index, including one below the start, goes to loadedPages.
        startChapter.intValue -> startPages.value.size
        // nextPages is read as a list of any element type, and a null value counts as 0 pages.
        startChapter.intValue + 1 -> (nextPages.value as List<*>?)?.size ?: 0
        else -> loadedPages.value[index]?.size ?: 0
    }

    /**
     * Where a chapter's document is copied to be read (a name that trimZipCache keeps under its cap). A MOBI
     * chapter gets a folder of its own, as MobiParser takes its images out beside the copy.
     */
    @JvmStatic
    fun chapterCacheFile(context: Context, chapter: BookItem): File {
        // The name depends only on the hash of the chapter id, so a chapter maps to the same file
        // each time; a negative hash yields a name such as reader_-42.zip.
        val name = "reader_" + chapter.id.hashCode() + ".zip"
        // Text after the last dot, lowercased, so "Book.MOBI" gives "mobi"; a name with no dot
        // gives an empty extension and takes the plain cache file.
        val ext = chapter.name.substringAfterLast('.', "").lowercase()
        if (ext != "mobi" && ext != "azw3") return File(context.cacheDir, name)
        // mkdirs makes the folder when it is absent and leaves an existing one as is, so the copy
        // and the images extracted beside it stay together.
        return File(File(context.cacheDir, "mobi_" + chapter.id.hashCode()).apply { mkdirs() }, name)
    }

    /**
     * The pages of a chapter in reading order: the image entries of a zip/cbz or the images of a MOBI (the
     * document copied to [cacheFile] first), else the images of the chapter's folder. A document that can't be
     * copied throws FileNotFoundException.
     */
    suspend fun loadChapterPages(context: Context, chapter: BookItem, cacheFile: File): List<BookItem> {
        // A chapter that is not an archive is a folder: its images are listed on the IO
        // dispatcher, nothing is copied and cacheFile is not touched.
        if (!chapter.isZip) return withContext(Dispatchers.IO) { folderImages(context, chapter.uri) }
        // The copy must succeed before any parsing; a false result stops here with the chapter's
        // name as the message.
        if (!copyUriToFile(context, chapter.uri, cacheFile)) throw FileNotFoundException(chapter.name)
        val ext = chapter.name.substringAfterLast('.', "").lowercase()
        // The same extension test as chapterCacheFile, so a MOBI or AZW3 chapter's copy is the one
        // sitting in its own folder.
        if (ext == "mobi" || ext == "azw3") {
            // Items without an image path are dropped; each image becomes a non-archive page whose
            // id and uri both point at the extracted file, and a null parser result gives no
            // pages.
            return MobiParser.parseMobiFile(cacheFile).orEmpty().mapNotNull { item ->
                item.imagePath?.let { BookItem(it, File(it).name, Uri.fromFile(File(it)), false) }
            }
        }
        // Every archive page shares this uri of the local copy; only the entry name in id and name
        // tells the pages apart.
        val archive = Uri.fromFile(cacheFile)
        @Suppress("UNCHECKED_CAST")
        val entries = withContext(Dispatchers.IO, MobiPageLoader(cacheFile, null, 0) as suspend CoroutineScope.() -> Any?) as List<String>
        return entries.map { BookItem(it, it, archive, true) }
    }

    /**
     * Only the folder's direct children are listed, already in natural name order; subfolders and
     * non-image files are skipped, a folder that can't be listed gives an empty list, and ids are
     * document ids rather than uris.
     */
    private fun folderImages(context: Context, folder: Uri): List<BookItem> =
        DocumentLoadTask(context, folder, null).children(DocumentsContract.getDocumentId(folder)).orEmpty()
            .filter { it.ext in imageExtensions }
            .map { BookItem(DocumentsContract.getDocumentId(it.uri), it.name, it.uri, false) }
}
