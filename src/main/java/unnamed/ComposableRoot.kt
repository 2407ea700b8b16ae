/*
 * Builds the home screen: a row of shelves (each a document tree the user picked), tag chips, and
 * a grid of the current shelf's books, replaced by OpenedBook while a book is open. Shelves, the
 * current shelf id, books and a scan flag are Compose states handed to jobs run on the IO
 * dispatcher: an initializer once at first composition, and a folder scan each time the flag turns
 * true. Choosing a shelf shows its stored snapshot at once and hands the folder to
 * ComicFiles.reloadFolder. Per-book metadata is reread when books or the refresh counter change
 * and feeds the chips, titles and covers. Hidden shelves stay filtered out until the password
 * dialog unlocks them.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.documentfile.provider.DocumentFile
import coil.compose.AsyncImage
import com.jalmero.reader.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** One of the app's dialog texts (ActionDispatchLambda cases 3-21). */
@Composable
fun ActionText(kind: Int) {
    // Invokes the dispatch lambda in place with the current composer and 0 as its changed flags; a
    // new lambda object is made on every call.
    ActionDispatchLambda(kind).invoke(currentComposer, 0)
}

/**
 * Reads a state that holds a list as Any? back as List<T>. The cast throws only if the value is
 * not a List at all; element types go unchecked until the elements are used.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> MutableState<Any?>.list(): List<T> = value as List<T>

/**
 * The app's main screen: the shelf bar, the tag chips and the book grid of the current shelf. Shelves
 * are loaded by ShelfInitializer, the current shelf's folder is scanned by LocalBookCacheJob kind 1,
 * which keeps the snapshot shown at start (ShelfStore.loadShelf).
 */
@Composable
fun ComposableRoot() {
    val context = LocalContext.current
    // One private prefs file holds the current shelf id, the hidden ids and password, shelf
    // snapshots and reading progress, and it is passed on to the readers.
    val prefs = remember { context.getSharedPreferences("comic_progress_prefs", Context.MODE_PRIVATE) }
    // Held as Any? so the state can go to the initializer and scan job as it is; list() reads it
    // back.
    val shelves = remember { mutableStateOf<Any?>(emptyList<ComicShelf>()) }
    val currentShelfId = remember { mutableStateOf<String?>(null) }
    val books = remember { mutableStateOf<Any?>(emptyList<ComicBook>()) }
    // A value of true asks for a scan of the current shelf; the scan effect reruns each time it
    // turns true.
    val scanRequested = remember { mutableStateOf<Any?>(false) }
    // A change of refresh makes the metadata map reload, and any positive reload value requests a
    // scan. Both reach BookActionStates, and reload also goes to reloadFolder.
    val refresh = remember { mutableIntStateOf(0) }
    val reload = remember { mutableIntStateOf(0) }
    val selectedTag = remember { mutableStateOf<String?>(null) }
    val selectedBook = remember { mutableStateOf<ComicBook?>(null) }
    val openedBook = remember { mutableStateOf<ComicBook?>(null) }
    // Copied with toSet so the state does not hold the set object that prefs returned.
    val hiddenIds = remember { mutableStateOf(prefs.getStringSet("hidden_shelf_ids", emptySet())!!.toSet()) }
    // Not stored, so hidden shelves lock again whenever this state is recreated.
    var showHidden by remember { mutableStateOf(false) }
    var dialog by remember { mutableStateOf("") }
    // Built once with the state objects themselves rather than their values, so later changes
    // reach it.
    val actions = remember { BookActionStates(prefs, refresh, reload, currentShelfId, selectedBook, openedBook) }

    // Hidden shelves drop out of the chip row until showHidden is set.
    val visibleShelves = shelves.list<ComicShelf>().filter { showHidden || it.id !in hiddenIds.value }
    // Null when nothing is selected or the selected id is no longer listed.
    val currentShelf = shelves.list<ComicShelf>().firstOrNull { it.id == currentShelfId.value }

    fun selectShelf(shelf: ComicShelf?) {
        // Null clears the selection, the book list and the stored id.
        if (shelf == null) {
            currentShelfId.value = null
            books.value = emptyList<ComicBook>()
            prefs.edit().remove("current_shelf_id").apply()
            return
        }
        // The stored snapshot shows at once, before the folder is read again.
        books.value = ShelfStore.loadShelf(prefs, shelf.id, shelf.uri)
        prefs.edit().putString("current_shelf_id", shelf.id).apply()
        // currentShelfId is not set here; it goes to reloadFolder together with the reload counter
        // that the scan effects watch.
        ComicFiles.reloadFolder(shelf.uri, reload, currentShelfId, true)
    }

    fun setHidden(ids: Set<String>) {
        // Keeps the state and the stored set equal; the state change reruns the hidden-shelf
        // check.
        hiddenIds.value = ids
        prefs.edit().putStringSet("hidden_shelf_ids", ids).apply()
    }

    LaunchedEffect(Unit) {
        val init = ShelfInitializer(prefs, context, shelves, currentShelfId, books, scanRequested, null)
        // The initializer is a suspend lambda object run with withContext on the IO dispatcher, so
        // its work stays off the main thread. It is given the shared states.
        withContext(Dispatchers.IO, init as suspend CoroutineScope.() -> Any?)
    }
    // A hidden shelf is not shown before the password is given.
    LaunchedEffect(currentShelfId.value, hiddenIds.value, showHidden) {
        // For example, hiding the open shelf moves the selection to the first visible shelf, or
        // clears it when none is left.
        if (!showHidden && currentShelfId.value in hiddenIds.value) selectShelf(visibleShelves.firstOrNull())
    }
    LaunchedEffect(reload.intValue) {
        // The initial 0 requests nothing.
        if (reload.intValue > 0) scanRequested.value = true
    }
    LaunchedEffect(scanRequested.value, currentShelf) {
        // Runs only for a true flag with a shelf selected.
        if (scanRequested.value != true || currentShelf == null) return@LaunchedEffect
        val job = LocalBookCacheJob(currentShelf.uri, context, scanRequested, currentShelfId as MutableState<Any?>,
            books, prefs, null)
        try {
            withContext(Dispatchers.IO, job as suspend CoroutineScope.() -> Any?)
        } catch (e: CancellationException) {
            // Rethrown so switching shelf mid-scan cancels quietly instead of logging a failure.
            throw e
        } catch (e: Exception) {
            // The snapshot stays shown when the folder can't be read.
            ComicLog.log("MainAppScreen: scan FAILED, shelf=${currentShelf.name}, error=$e")
            // Reset so a later request can turn it true again and rerun this effect.
            scanRequested.value = false
        }
    }
    // For example, bumping refresh after a book's tags change rebuilds the map, and with it the
    // chips and tiles.
    val metadata = remember(books.value, refresh.intValue) {
        books.list<ComicBook>().associate { it.id to ComicFiles.loadMetadata(prefs, it.id) }
    }
    // Runs the same sync for selectedBook and then for openedBook, one after the other, whenever
    // books or metadata change.
    LaunchedEffect(books.value, metadata) {
        (BookSyncCoroutine(selectedTag, metadata, selectedBook, books.value, null, 2) as suspend CoroutineScope.() -> Any?)
            .invoke(this)
        (BookSyncCoroutine(selectedTag, metadata, openedBook, books.value, null, 2) as suspend CoroutineScope.() -> Any?)
            .invoke(this)
    }

    // uri is null when the picker is cancelled.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        try {
            // The grant keeps the folder readable after a restart. If the provider refuses, this
            // is logged and the shelf is still added.
            context.contentResolver.takePersistableUriPermission(
                uri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
            )
        } catch (e: SecurityException) {
            ComicLog.log("MainAppScreen: no persistable permission for $uri")
        }
        // Without a folder name, the fixed label is used with one more than the shelf count: 3
        // when two shelves exist.
        val name = DocumentFile.fromTreeUri(context, uri)?.name ?: ("书架 " + (shelves.list<ComicShelf>().size + 1))
        // The tree URI string is the shelf id, so one folder always gets one id.
        val shelf = ComicShelf(uri.toString(), name, uri)
        ShelfStore.addShelf(prefs, shelf)
        shelves.value = ShelfStore.loadShelves(prefs)
        selectShelf(shelf)
    }

    MaterialTheme(colorScheme = darkColorScheme()) {
        Surface(Modifier.fillMaxSize()) {
            val book = openedBook.value
            if (book != null) {
                // Back closes the book while it is open; the grid is not composed meanwhile.
                BackHandler { openedBook.value = null }
                OpenedBook(book, prefs, actions) { openedBook.value = null }
                return@Surface
            }
            Column {
                Text(stringResource(R.string.app_name), Modifier.padding(8.dp), style = MaterialTheme.typography.titleLarge)
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    for (shelf in visibleShelves) {
                        FilterChip(shelf.id == currentShelfId.value, { selectShelf(shelf) }, { Text(shelf.name) })
                    }
                }
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    TextButton({ picker.launch(null) }) { Text("添加书架") }
                    if (currentShelf != null) {
                        TextButton({ dialog = "rename" }) { ActionText(14) }
                        TextButton({ dialog = "delete" }) { ActionText(15) }
                        TextButton({
                            // Unhiding needs no password; hiding opens the password dialog.
                            if (currentShelf.id in hiddenIds.value) setHidden(hiddenIds.value - currentShelf.id) else dialog = "hide"
                        }) {
                            Text(if (currentShelf.id in hiddenIds.value) "取消隐藏" else "隐藏书架")
                        }
                    }
                    // Offered only while hidden shelves exist and are still locked.
                    if (!showHidden && hiddenIds.value.isNotEmpty()) {
                        TextButton({ dialog = "show" }) { Text("显示隐藏书架") }
                    }
                    TextButton({ dialog = "log" }) { ActionText(11) }
                }
                // Each tags field is cast to List<String>; distinct keeps the order in which tags
                // first appear across the books.
                val tags = metadata.values.flatMap { it.tags as List<String> }.distinct()
                if (tags.isNotEmpty()) {
                    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        FilterChip(selectedTag.value == null, { selectedTag.value = null }, { ActionText(13) })
                        for (tag in tags) {
                            FilterChip(selectedTag.value == tag, { selectedTag.value = tag }, { Text(tag) })
                        }
                    }
                }
                // No chosen tag shows every book. With a tag chosen, a book whose metadata is
                // missing, has no tags or lacks that tag is left out.
                val shown = books.list<ComicBook>().filter { b ->
                    selectedTag.value == null || metadata[b.id]?.tags?.contains(selectedTag.value) == true
                }
                // Adaptive fits as many columns of at least 110 dp as the width allows: 360 dp
                // gives 3. Keys are book ids, which must be unique within the list.
                LazyVerticalGrid(GridCells.Adaptive(110.dp), Modifier.fillMaxSize()) {
                    items(shown, key = { it.id }) { b ->
                        val meta = metadata[b.id] ?: ComicFiles.loadMetadata(prefs, b.id)
                        BookTile(b, actions) {
                            Column(Modifier.padding(6.dp)) {
                                BookCover(b, meta)
                                // A null or blank custom name falls back to the book's own name.
                                Text(meta.customName.takeUnless { it.isNullOrBlank() } ?: b.name, maxLines = 2,
                                    overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
            }
            val shelf = currentShelf
            when (dialog) {
                "rename" -> if (shelf != null) {
                    // Remembered inside this branch, so each opening starts from the shelf's
                    // current name.
                    var name by remember { mutableStateOf(shelf.name) }
                    AlertDialog(
                        onDismissRequest = { dialog = "" },
                        title = { ActionText(7) },
                        text = { OutlinedTextField(name, { name = it }, label = { ActionText(10) }, singleLine = true) },
                        confirmButton = {
                            TextButton({
                                // Only the matching shelf gets the trimmed name, and the confirm
                                // button stays disabled while the name is blank.
                                ShelfStore.saveShelves(prefs, shelves.list<ComicShelf>().map {
                                    if (it.id == shelf.id) ComicShelf(it.id, name.trim(), it.uri) else it
                                })
                                shelves.value = ShelfStore.loadShelves(prefs)
                                dialog = ""
                            }, enabled = name.isNotBlank()) { Text("确定") }
                        },
                        dismissButton = { TextButton({ dialog = "" }) { Text("取消") } },
                    )
                }
                "delete" -> if (shelf != null) AlertDialog(
                    onDismissRequest = { dialog = "" },
                    title = { ActionText(15) },
                    text = { Text("从书架列表移除“${shelf.name}”，文件夹里的文件不会删除。") },
                    confirmButton = {
                        TextButton({
                            // Removes the shelf, its stored snapshot and its hidden mark; the
                            // files in the folder are left alone.
                            ShelfStore.saveShelves(prefs, shelves.list<ComicShelf>().filter { it.id != shelf.id })
                            prefs.edit().remove(shelf.id + "_local_books_snapshot").apply()
                            setHidden(hiddenIds.value - shelf.id)
                            try {
                                // A missing grant throws SecurityException, which leaves the rest
                                // of the delete unaffected.
                                context.contentResolver.releasePersistableUriPermission(
                                    shelf.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                                )
                            } catch (e: SecurityException) {
                            }
                            shelves.value = ShelfStore.loadShelves(prefs)
                            // visibleShelves was computed before this click and still holds the
                            // deleted shelf, so that shelf is skipped by id.
                            selectShelf(visibleShelves.firstOrNull { it.id != shelf.id })
                            dialog = ""
                        }) { Text("删除") }
                    },
                    dismissButton = { TextButton({ dialog = "" }) { Text("取消") } },
                )
                "hide", "show" -> {
                    var password by remember { mutableStateOf("") }
                    AlertDialog(
                        onDismissRequest = { dialog = "" },
                        title = { ActionText(12) },
                        text = {
                            OutlinedTextField(password, { password = it }, singleLine = true,
                                visualTransformation = PasswordVisualTransformation())
                        },
                        confirmButton = {
                            TextButton({
                                // The first password given becomes the hidden shelves' password.
                                val stored = prefs.getString("hidden_shelf_password", null)
                                // A wrong password shows a toast and returns, leaving the dialog
                                // open with its text.
                                if (stored != null && stored != password) {
                                    Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show()
                                    return@TextButton
                                }
                                // Only the first confirmed password is stored; every later one
                                // must equal it.
                                if (stored == null) prefs.edit().putString("hidden_shelf_password", password).apply()
                                // Hiding the current shelf lets the hidden-shelf check move the
                                // selection away.
                                if (dialog == "show") showHidden = true else if (shelf != null) setHidden(hiddenIds.value + shelf.id)
                                dialog = ""
                            }, enabled = password.isNotEmpty()) { Text("确定") }
                        },
                        dismissButton = { TextButton({ dialog = "" }) { Text("取消") } },
                    )
                }
                "log" -> AlertDialog(
                    onDismissRequest = { dialog = "" },
                    title = { ActionText(11) },
                    text = {
                        Text(ComicLog.entries.toList().joinToString("\n"),
                            Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState()),
                            style = MaterialTheme.typography.bodySmall)
                    },
                    confirmButton = { TextButton({ dialog = "" }) { Text("关闭") } },
                )
            }
            // Long press on a book: its actions (the edit and delete dialogs hang off here).
            BookActionDialogs(actions)
        }
    }
}

/** A book's cover (loadCover: custom cover, first chapter's page, or the plain cover). */
@Composable
fun BookCover(book: ComicBook, metadata: BookMetadata) {
    val context = LocalContext.current
    // Keyed like the effect, so a new book or new metadata starts from null and shows the fallback
    // text.
    val cover = remember(book, metadata) { mutableStateOf<Any?>(null) }
    LaunchedEffect(book, metadata) {
        // The cache file name comes from the hashCode of the book id, so a book always uses the
        // same file.
        loadCover(metadata, book, context, File(context.cacheDir, "cover_${book.id.hashCode()}.zip"), cover).invoke(this)
    }
    Box(Modifier.fillMaxWidth().aspectRatio(0.7f)) {
        val model = cover.value
        // emptyCover is compared by identity; it and null both show ActionText(19).
        if (model == null || model === SharedValues.emptyCover) {
            ActionText(19)
        } else {
            AsyncImage(model, book.name, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
    }
}

/** A tapped book: the book screen and the readers open from here. */
@Composable
fun OpenedBook(book: ComicBook, prefs: SharedPreferences, actions: BookActionStates, onBack: () -> Unit) {
    // A non-comic book with at most one chapter opens straight in the text reader at chapter 0. A
    // comic always passes through BookScreen, even with one chapter.
    if (book.bookType != BookType.COMIC && book.chapters.size <= 1) {
        ContentRenderer.TextReaderScreen(book, 0, onBack, currentComposer, 0)
        return
    }
    // A folder of Markdown files opens to its chapter list, like a comic.
    BookScreen(actions) { b, chapter, close ->
        if (b.bookType == BookType.COMIC) ComicReaderScreen(b, b.chapters.indexOf(chapter), prefs, close)
        else ContentRenderer.TextReaderScreen(b, b.chapters.indexOf(chapter), close, currentComposer, 0)
    }
}
