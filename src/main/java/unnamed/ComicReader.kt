/*
 * Shows a book's chapter as a full-screen comic, as a horizontal pager or a vertical list,
 * starting where reading stopped. An effect keyed on the start chapter loads that chapter's pages,
 * then reads the next chapter ahead. Each recomposition joins the loaded chapters into one flat
 * list of ChapterPosition and page pairs. The visible index goes into a position state, and the
 * ChapterPosition at that index drives preloadChapterPages and the top bar. ComicPage draws one
 * entry of that list.
 */
package unnamed

import android.content.SharedPreferences
import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.coroutines.CancellationException
import java.io.File
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The comic reader: the pages of [book]'s chapter [chapterIndex], at the page where it was left. When the book goes
 * on to the next chapter (its auto-next flag) the pages of the following chapters come after them. preloadChapterPages keeps the progress and prefetches.
 */
@Composable
fun ComicReaderScreen(book: ComicBook, chapterIndex: Int, prefs: SharedPreferences, onBack: () -> Unit) {
    BackHandler(onBack = onBack)
    val context = LocalContext.current
    // Read once per book. Its autoNextChapter flag decides below whether later chapters join the
    // list, and it is also handed to the preloader.
    val metadata = remember(book) { ComicFiles.loadMetadata(prefs, book.id) }
    // Kept as state because preloadChapterPages receives it and can set it. When it changes,
    // everything remembered with start as key starts over and the loading effect reruns; a new
    // book or chapterIndex gives a fresh state.
    val startChapter = remember(book, chapterIndex) { mutableIntStateOf(chapterIndex) }
    val start = startChapter.intValue
    val horizontal = remember { mutableStateOf(true) }
    // Not keyed, so the mode and the chapter tracker, seeded with the first start chapter, survive
    // a change of start.
    val readerState = remember { ReaderState(horizontal, mutableIntStateOf(start)) }
    val error = remember(start) { mutableStateOf<String?>(null) }
    val progress = remember { mutableFloatStateOf(0f) }
    // Holds the pages of the start chapter, of the chapter after it (null until read) and of
    // chapters further on by index; all three are emptied when start changes.
    val startPages = remember(start) { mutableStateOf<List<BookItem>>(emptyList()) }
    val nextPages = remember(start) { mutableStateOf<List<BookItem>?>(null) }
    val loadedPages = remember(start) { mutableStateOf<Map<Int, List<BookItem>>>(emptyMap()) }
    // The preloader's loading flag: paging inside the start chapter hides the bars, a tap shows them.
    val barsShown = remember { mutableStateOf(true) }
    var margin by remember { mutableIntStateOf(prefs.getInt("comic_page_margin", 0)) }
    var marginDialog by remember { mutableStateOf(false) }

    LaunchedEffect(start) {
        val chapter = book.chapters[start]
        try {
            val pages = ComposeUtils.loadChapterPages(context, chapter, ComposeUtils.chapterCacheFile(context, chapter))
            // Without this message an empty chapter would leave items empty and the spinner up for
            // good.
            if (pages.isEmpty()) error.value = "本章没有图片" else startPages.value = pages
        } catch (e: CancellationException) {
            // Rethrown so a load cancelled by a change of start is not reported as a read failure.
            throw e
        } catch (e: Exception) {
            ComicLog.log("ComicReader: load FAILED, chapter=${chapter.name}, error=$e")
            error.value = "无法读取本章"
        }
        // The next chapter is read ahead, so it opens at once.
        val next = book.chapters.getOrNull(start + 1) ?: return@LaunchedEffect
        // A failed read-ahead is only logged; nextPages stays null and the joined list ends after
        // the start chapter.
        try {
            nextPages.value = ComposeUtils.loadChapterPages(context, next, ComposeUtils.chapterCacheFile(context, next))
        } catch (e: Exception) {
            ComicLog.log("ComicReader: prefetch FAILED, chapter=${next.name}, error=$e")
        }
    }

    // The page list: the start chapter, then as long as they are loaded the next ones when the book goes on.
    val items = ArrayList<Pair<ChapterPosition, BookItem>>()
    var pages: List<BookItem>? = startPages.value
    var index = start
    // For example, take start 2 with autoNextChapter on and five chapters. Chapter 2 comes from
    // startPages, 3 from nextPages and 4 from loadedPages[4]. The loop stops at the first chapter
    // not yet loaded, while a loaded but empty list adds nothing and goes on.
    while (pages != null && index < book.chapters.size) {
        pages.forEachIndexed { i, page -> items.add(ChapterPosition(index, i, book.chapters[index]) to page) }
        if (!metadata.autoNextChapter) break
        index++
        pages = if (index == start + 1) nextPages.value else loadedPages.value[index]
    }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        val message = error.value
        if (message != null || items.isEmpty()) {
            if (message != null) Text(message, Modifier.align(Alignment.Center)) else CircularProgressIndicator(Modifier.align(Alignment.Center))
        } else {
            val position = remember(start) {
                // The stored page counts only when the stored chapter id is this start chapter's
                // id; otherwise the reader opens at 0. The start chapter leads items, so its page
                // index is also the item index: stored page 5 opens item 5. coerceIn keeps the
                // index within the chapter's pages.
                val saved = if (prefs.getString(book.id + "_unfinished_chapter_id", null) == book.chapters[start].id) {
                    prefs.getInt(book.id + "_unfinished_page_index", 0)
                } else 0
                mutableIntStateOf(saved.coerceIn(0, startPages.value.size - 1))
            }
            // Keyed on Unit so recomposition does not restart the detector. It flips barsShown
            // through the state object, so it never acts on a stale copy.
            val tap = Modifier.pointerInput(Unit) { detectTapGestures { barsShown.value = !barsShown.value } }
            val pageModifier = Modifier.fillMaxWidth().padding(horizontal = margin.dp)
            if (horizontal.value) {
                // Both modes start from position. Switching mode drops one scroll state and
                // creates the other from the current position, so the page is kept.
                val pager = rememberPagerState(position.intValue) { items.size }
                // Writes each settled page back so current, and with it the preloader, follows
                // swiping.
                LaunchedEffect(pager.currentPage) { position.intValue = pager.currentPage }
                HorizontalPager(pager, Modifier.fillMaxSize().then(tap)) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { ComicPage(items[it].second, pageModifier) }
                }
            } else {
                val list = rememberLazyListState(position.intValue)
                LaunchedEffect(list.firstVisibleItemIndex) { position.intValue = list.firstVisibleItemIndex }
                LazyColumn(Modifier.fillMaxSize().then(tap), list) {
                    itemsIndexed(items) { _, item -> ComicPage(item.second, pageModifier) }
                }
            }
            // Keeps the index in range: position 40 with 30 items reads item 29.
            val current = items[position.intValue.coerceAtMost(items.size - 1)].first
            // Restarts, cancelling the previous run, whenever the visible page's ChapterPosition
            // changes, and hands the preloader every state it reads or updates.
            LaunchedEffect(current) {
                preloadChapterPages(
                    readerState, current, current.chapterIndex, prefs, book, metadata.autoNextChapter, error, progress,
                    startChapter, startPages, nextPages, loadedPages, context, barsShown,
                )
            }
            if (barsShown.value) {
                // The chapter named here comes from the reader state's tracker rather than start,
                // so it can be a chapter joined after the start one.
                val chapter = book.chapters[readerState.chapterTracker.intValue]
                // Vertical mode shows the progress value, truncated, instead of the page index.
                // One is added for display, so index 0 reads as 1.
                val page = if (horizontal.value) current.pageIndex else progress.floatValue.toInt()
                val count = ComposeUtils.pageCountOf(startChapter, startPages, nextPages, loadedPages, readerState.chapterTracker.intValue)
                Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(4.dp)) {
                    Text("${chapter.name}  ${page + 1} / $count", Modifier.padding(horizontal = 8.dp))
                    Row {
                        TextButton(onBack) { Text("返回") }
                        TextButton({ horizontal.value = !horizontal.value }) { Text(if (horizontal.value) "纵向滚动" else "横向翻页") }
                        TextButton({ marginDialog = true }) { ActionText(21) }
                    }
                }
            }
        }
    }
    if (marginDialog) {
        // The slider re-pads the pages while it is dragged. Its float is truncated, so 12.7 gives
        // 12.
        AlertDialog(
            onDismissRequest = { marginDialog = false },
            title = { ActionText(21) },
            text = { Slider(margin.toFloat(), { margin = it.toInt() }, valueRange = 0f..64f) },
            confirmButton = {
                TextButton({
                    // Only confirming stores the margin; dismissing keeps the new value on screen
                    // without saving it.
                    prefs.edit().putInt("comic_page_margin", margin).apply()
                    marginDialog = false
                }) { Text("确定") }
            },
        )
    }
}

/**
 * One page: an image document through coil, or an entry of the chapter's archive, decoded from the cached copy
 * (a GIF is copied out by cacheGifTask and animated by coil's GIF decoder).
 */
@Composable
fun ComicPage(page: BookItem, modifier: Modifier) {
    val context = LocalContext.current
    // Full width and width / 0.7 tall: 350 px wide gives 500 px, so a page still loading takes
    // about a page's room.
    val placeholder = Modifier.fillMaxWidth().aspectRatio(0.7f)
    if (!page.isZip) {
        AsyncImage(page.uri, page.name, modifier, contentScale = ContentScale.FillWidth)
        return
    }
    // The URI's path is the local archive file; a URI without a path throws here.
    val archive = File(page.uri.path!!)
    if (EpubMetadataReader.isGif(page.id)) {
        // Keyed on page, so a slot reused for another page starts empty. cacheGifTask is given
        // both states and puts the model coil loads into gifFile.
        val gifFile = remember(page) { mutableStateOf<Any?>(null) }
        val missing = remember(page) { mutableStateOf<Any?>(false) }
        LaunchedEffect(page) { cacheGifTask(page.id, context, archive, gifFile, missing).invoke(this) }
        val gif = gifFile.value
        if (gif != null) AsyncImage(gif, page.name, modifier, contentScale = ContentScale.FillWidth) else Box(placeholder)
        return
    }
    val bitmap by produceState<Bitmap?>(null, page) {
        // readPageBitmap receives the continuation. A value it returns is the result at once,
        // while returning COROUTINE_SUSPENDED means it resumes the continuation later. A null
        // result keeps the placeholder.
        value = suspendCoroutineUninterceptedOrReturn<Any?> { EpubMetadataReader.readPageBitmap(archive, page.id, it) } as Bitmap?
    }
    val image = bitmap
    if (image != null) Image(image.asImageBitmap(), page.name, modifier, contentScale = ContentScale.FillWidth) else Box(placeholder)
}
