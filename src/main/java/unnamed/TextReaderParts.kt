/*
 * Pieces of the text reader screen: an image loader, effects for reading mode and page changes, a
 * tap handler, the block list, and the top and bottom bars. The caller owns the font size and the
 * page index as Compose state. BottomBar changes them, and pageEffect turns the page index into
 * parsed blocks, a title and a saved position.
 */
package unnamed

import android.content.SharedPreferences
import android.graphics.BitmapFactory
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Font sizes of the text reader in sp; the choice is kept by its index as text_reader_font_size. */
enum class ReaderFontSize(@JvmField val sizeSp: Int) { SMALL(16), MEDIUM(18), LARGE(20), XLARGE(22) }

/** The text reader's colours (packed Compose colours): light text on a dark page. */
object ReaderPalette {
    /**
     * Each colour is stored as Color.value reinterpreted as a signed Long; the private color()
     * helper restores it with toULong.
     */
    @JvmField val background = Color(0xFF121218).value.toLong()
    @JvmField val onSurface = Color(0xFFE6E6EE).value.toLong()
    @JvmField val secondary = Color(0xFFA8A8B8).value.toLong()
    @JvmField val accent = Color(0xFF7AA2F7).value.toLong()
    @JvmField val divider = Color(0xFF2A2A35).value.toLong()
}

/** The effects, handlers and bars of ContentRenderer.TextReaderScreen. */
object TextReaderParts {
    private fun color(packed: Long) = Color(packed.toULong())

    /** Decodes an image block on IO: a file, a file in a folder, or an entry of the book's archive (EPUB). */
    @JvmStatic
    fun imageLoader(block: ImageBlock, loading: MutableState<Any?>, bitmap: MutableState<Any?>): suspend CoroutineScope.() -> Unit = {
        bitmap.value = withContext(Dispatchers.IO) {
            // When dir is a file, it is the archive and path names an entry inside it. Otherwise
            // an absolute path is used alone and a relative path is resolved in dir, so dir
            // /book/OEBPS with path img/a.png gives /book/OEBPS/img/a.png. decodeFile yields null
            // for a file it cannot decode, and that null becomes the bitmap. loading turns false
            // only after the bitmap is set.
            val dir = block.dir
            if (dir != null && dir.isFile) EpubMetadataReader.loadPageBitmap(4096, dir, block.path)
            else BitmapFactory.decodeFile((if (dir == null || File(block.path).isAbsolute) File(block.path) else File(dir, block.path)).path)
        }
        loading.value = false
    }

    /** Reading mode: the system bars hide until swiped in. */
    @JvmStatic
    fun readingMode(activity: ComponentActivity?): suspend CoroutineScope.() -> Unit = {
        activity?.window?.let { window ->
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            // A null activity or window skips everything; bars hidden this way reappear on a swipe
            // and then hide again by themselves.
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    /** Leaving the reader: the system bars come back and what was extracted from an AZW3 book is deleted. */
    @JvmStatic
    fun readingModeCleanup(activity: ComponentActivity?, book: ComicBook, cacheFile: File): DisposableEffectScope.() -> DisposableEffectResult = {
        onDispose {
            // Runs when the effect leaves composition, bringing the bars back whatever the book
            // type.
            activity?.window?.let { WindowCompat.getInsetsController(it, it.decorView).show(WindowInsetsCompat.Type.systemBars()) }
            // The removed folder sits beside the cache file, so a cache at /c/book.azw3 removes
            // /c/azw3_images_book.
            if (book.bookType == BookType.AZW3) File(cacheFile.parentFile, "azw3_images_" + cacheFile.nameWithoutExtension).deleteRecursively()
        }
    }

    /** Shows the current page (chapter) of a paged book from its top and saves it as the reading position. */
    @JvmStatic
    fun pageEffect(
        book: ComicBook, listState: LazyListState, prefs: SharedPreferences, pages: MutableState<Any?>,
        pageIndex: MutableIntState, blocks: MutableState<Any?>, title: MutableState<Any?>,
    ): suspend CoroutineScope.() -> Unit = {
        val list = pages.value as List<*>
        if (list.isNotEmpty()) {
            // Clamps an out-of-range index without writing it back: index 12 with 10 pages shows
            // page 9, and the clamped 9 is what gets saved.
            val index = pageIndex.intValue.coerceIn(0, list.size - 1)
            val page = list[index] as ChapterItem
            // HTML parsing runs on Dispatchers.Default, and the blocks are published before the
            // title is set and the list scrolls.
            blocks.value = withContext(Dispatchers.Default) { ContentRenderer.parseHtml(page.html, page.chapterDir, page.archive, page.imageDir) }
            title.value = page.title
            // Scrolling to item 0 puts a newly shown page at its top.
            listState.scrollToItem(0)
            // Progress is saved against the book's first chapter id together with the page index;
            // first() throws if the book has no chapters.
            ReadingProgress.saveRead(prefs, book.id, book.chapters.first().id, index)
        }
    }

    /** A tap shows or hides the bars. */
    @JvmStatic
    fun toggleOnTap(controls: MutableState<Any?>) = PointerInputEventHandler {
        // controls.value != true flips the flag and turns an initial null into true.
        detectTapGestures(onTap = { controls.value = controls.value != true })
    }

    @JvmStatic
    @Composable
    fun BlockList(listState: LazyListState, fontSizeSp: Long, blocks: MutableState<Any?>) {
        LazyColumn(Modifier.fillMaxSize(), listState, PaddingValues(horizontal = 20.dp, vertical = 24.dp)) {
            // blocks.value must hold a list of ContentBlock; each item passes the composer and
            // changed flags by hand because ContentBlockView declares them as plain parameters.
            items(blocks.value as List<ContentBlock>) { block ->
                ContentRenderer.ContentBlockView(block, fontSizeSp, currentComposer, 0)
            }
        }
    }

    /** Back, the page's title and "page / pages". */
    @JvmStatic
    @Composable
    fun TopBar(book: ComicBook, onBack: () -> Unit, pageNumber: Int, totalPages: Int, title: MutableState<Any?>) {
        Row(Modifier.fillMaxWidth().background(color(ReaderPalette.background)).padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onBack) { Text("返回") }
            // Falls back to the book name while title is null; weight(1f) gives the title whatever
            // width the other two texts leave, cut to one line with an ellipsis.
            Text(title.value as String? ?: book.name, Modifier.weight(1f), color(ReaderPalette.onSurface), maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text("$pageNumber / $totalPages", Modifier.padding(horizontal = 8.dp), color(ReaderPalette.secondary))
        }
    }

    /** Previous and next page, smaller and larger text (kept as text_reader_font_size). */
    @JvmStatic
    @Composable
    fun BottomBar(totalPages: Int, prefs: SharedPreferences, fontSize: MutableState<Any?>, pageIndex: MutableIntState) {
        // fontSize.value must hold a ReaderFontSize, or the cast throws.
        val size = fontSize.value as ReaderFontSize
        val sizes = ReaderFontSize.entries
        fun choose(next: ReaderFontSize) {
            fontSize.value = next
            // The saved value is the ordinal, so reordering the entries changes what an already
            // saved choice means.
            prefs.edit().putInt("text_reader_font_size", next.ordinal).apply()
        }
        Row(Modifier.fillMaxWidth().background(color(ReaderPalette.background)).padding(4.dp), Arrangement.SpaceBetween) {
            // Page buttons disable at the ends: previous needs an index above 0 and next an index
            // below totalPages - 1, so with 5 pages next turns off at index 4.
            TextButton({ pageIndex.intValue -= 1 }, enabled = pageIndex.intValue > 0) { Text("上一页") }
            // Each font button moves one entry: from MEDIUM, smaller gives SMALL and larger gives
            // LARGE, while SMALL disables smaller and XLARGE disables larger.
            TextButton({ choose(sizes[size.ordinal - 1]) }, enabled = size.ordinal > 0) { Text("缩小字号") }
            TextButton({ choose(sizes[size.ordinal + 1]) }, enabled = size.ordinal < sizes.size - 1) { Text("放大字号") }
            TextButton({ pageIndex.intValue += 1 }, enabled = pageIndex.intValue < totalPages - 1) { Text("下一页") }
        }
    }

    /** The label of the error screen's back button. */
    @JvmField
    val backLabel: @Composable RowScope.() -> Unit = { Text("返回") }

    /** An HTML character reference (&#NNN; with radix 10, &#xHH; with 16) as its character; kept when invalid. */
    @JvmStatic
    fun entityDecoder(radix: Int): (MatchResult) -> CharSequence = { match ->
        match.groupValues[1].toIntOrNull(radix)?.takeIf { Character.isValidCodePoint(it) }?.let { String(Character.toChars(it)) } ?: match.value
    }
}
