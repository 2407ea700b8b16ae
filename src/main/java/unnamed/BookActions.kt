/*
 * Builds the Compose UI for acting on books: the grid tile's tap and long press, the "漫画操作"
 * dialog, the shared edit-info and delete dialogs, and the book screen with its chapter list,
 * chapter rename and progress reset. Everything reads and writes one BookActionStates. A non-null
 * selectedBook shows the action dialog, pendingRename and pendingDelete show their dialogs, and
 * openedBook shows the book screen. Changes are published by bumping refresh, which recomputes
 * every remember keyed on it, and through reloadFolder's reload and shelfId.
 */
package unnamed

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/** The edit-info dialog's state: the book being edited. */
data class PendingRename(val book: ComicBook)

object PrimaryColors {
    @JvmField
    val container: Long = Color(0xFFF0B44C).value.toLong()
}

object SecondaryColors {
    @JvmField
    val content: Long = Color.White.value.toLong()
}

object ComposableLambdas {
    /** The label of the reset button. */
    @JvmField
    val buttonContent: @Composable RowScope.() -> Unit = { Text("重置") }
}

/**
 * The main screen's states that the book actions read and change: the book of the "漫画操作" dialog
 * ([selectedBook]), the book screen's book ([openedBook]), the refresh counter and the reload inputs.
 */
class BookActionStates(
    val prefs: SharedPreferences,
    val refresh: MutableIntState,
    val reload: MutableIntState,
    val shelfId: MutableState<String?>,
    val selectedBook: MutableState<ComicBook?>,
    val openedBook: MutableState<ComicBook?>,
) {
    val pendingRename = mutableStateOf<PendingRename?>(null)
    /**
     * Holds the book to delete as Any? and is read back as ComicBook?. This file only ever stores
     * ComicBook values in it.
     */
    val pendingDelete = mutableStateOf<Any?>(null)
    /**
     * Parsed on every read, so it always follows the shelf currently shown.
     */
    val shelfUri: Uri get() = Uri.parse(shelfId.value ?: "")
}

/** A book of the grid, one element: a tap opens it, a long press opens its "漫画操作" dialog (PointerInputHandler kind 0). */
@Composable
fun BookTile(book: ComicBook, states: BookActionStates, content: @Composable () -> Unit) {
    // PointerInputHandler writes both flags. They are typed Any?, so they are compared with ==
    // true.
    val longPressed = remember { mutableStateOf<Any?>(false) }
    val pressed = remember { mutableStateOf<Any?>(false) }
    Box(
        Modifier.semantics(mergeDescendants = true) {}
            .pointerInput(book, PointerInputHandler(0, { states.openedBook.value = book }, longPressed, pressed))
            .alpha(if (pressed.value == true) 0.6f else 1f),
    ) { content() }
    // The long press only sets a flag. The SideEffect, which runs after a successful composition,
    // clears it and selects the book, and that opens the action dialog.
    if (longPressed.value == true) {
        SideEffect {
            longPressed.value = false
            states.selectedBook.value = book
        }
    }
}

/** Runs a Java composable lambda (PreferencesContentLambda) here. */
@Composable
private fun JavaContent(content: Function2<Any?, Any?, Any?>) {
    // Passes the current composer and a changed mask of 0, so the lambda is given no knowledge of
    // unchanged inputs.
    content.invoke(currentComposer, 0)
}

/** The "漫画操作" dialog of the grid and the dialogs it opens. */
@Composable
fun BookActionDialogs(states: BookActionStates) {
    val book = states.selectedBook.value
    // The action dialog hides while an edit or delete dialog is open, and returns if those are
    // cancelled while selectedBook is still set.
    if (book != null && states.pendingRename.value == null && states.pendingDelete.value == null) {
        AlertDialog(
            onDismissRequest = { states.selectedBook.value = null },
            title = { ActionText(16) },
            text = { ActionText(17) },
            confirmButton = { TextButton({ states.pendingRename.value = PendingRename(book) }) { Text("编辑资料") } },
            dismissButton = { TextButton({ states.pendingDelete.value = book }) { Text("删除") } },
        )
    }
    EditAndDeleteDialogs(states, fromScreen = false)
}

/**
 * The edit-info dialog and the delete dialog, opened from the grid ([fromScreen] false: the book is
 * states.selectedBook) or from the book screen (the book is states.openedBook, which a delete closes).
 */
@Composable
private fun EditAndDeleteDialogs(states: BookActionStates, fromScreen: Boolean) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val prefs = states.prefs
    // This is the state a delete clears: the screen's opened book or the grid's selected book.
    val bookState = if (fromScreen) states.openedBook else states.selectedBook
    val editing = states.pendingRename.value
    if (editing != null) {
        val book = editing.book
        // Re-read when refresh changes, while the text fields below keep their edits because they
        // are keyed on book.id only.
        val metadata = remember(book.id, states.refresh.intValue) { ComicFiles.loadMetadata(prefs, book.id) }
        var name by remember(book.id) { mutableStateOf(metadata.customName ?: "") }
        var desc by remember(book.id) { mutableStateOf(metadata.customDesc) }
        // Tags are joined with the full-width comma. Saving splits on either comma, trims, drops
        // empty and repeated entries, so "a，b, a," becomes [a, b].
        var tags by remember(book.id) { mutableStateOf((metadata.tags as List<*>).joinToString("，")) }
        var coverPage by remember(book.id) { mutableStateOf(metadata.coverPage.toString()) }
        var cover by remember(book.id) { mutableStateOf(metadata.customCoverUri) }
        // The picked image's read permission is made persistable so the cover uri keeps working
        // later. A provider that refuses is only logged, and the uri is still used.
        val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri == null) return@rememberLauncherForActivityResult
            try {
                context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (e: SecurityException) {
                ComicLog.log("BookActions: no persistable permission for $uri")
            }
            cover = uri.toString()
        }
        // The switch calls this directly. Saving stores metadata.autoNextChapter as it was loaded,
        // so the switch takes no part in Save or Cancel.
        val autoNext = if (fromScreen) {
            PrefSyncAction(prefs, states.openedBook, states.shelfUri, states.reload, states.shelfId, states.refresh)
        } else {
            PrefSyncAction(prefs, states.selectedBook, states.refresh, states.shelfUri, states.reload, states.shelfId)
        }
        AlertDialog(
            onDismissRequest = { states.pendingRename.value = null },
            title = { Text("编辑资料") },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    OutlinedTextField(name, { name = it }, label = { Text("名称") }, placeholder = { Text(book.name) }, singleLine = true)
                    OutlinedTextField(desc, { desc = it }, label = { Text("简介") })
                    OutlinedTextField(tags, { tags = it }, label = { Text("标签（用逗号分隔）") }, singleLine = true)
                    // Only digits are kept. On save, an empty field, "0" or a number too big for
                    // Int becomes 1.
                    OutlinedTextField(coverPage, { coverPage = it.filter(Char::isDigit) }, label = { Text("封面页码") }, singleLine = true)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        TextButton({ picker.launch(arrayOf("image/*")) }) { Text("选择封面") }
                        if (cover.isNotBlank()) TextButton({ cover = "" }) { Text("清除封面") }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("自动进入下一章", Modifier.weight(1f))
                        Switch(metadata.autoNextChapter, { autoNext.invoke(it) })
                    }
                }
            },
            confirmButton = {
                TextButton({
                    val tagList = tags.split(',', '，').map { it.trim() }.filter { it.isNotEmpty() }.distinct()
                    // The metadata is written under book.id synchronously, before the rename
                    // coroutine starts.
                    ComicFiles.saveMetadata(prefs, book.id, BookMetadata(name.trim(), desc.trim(), tagList,
                        coverPage.toIntOrNull()?.coerceAtLeast(1) ?: 1, metadata.autoNextChapter, cover))
                    // The shelf uri is taken before launching, so the rename uses the shelf shown
                    // at save time.
                    val uri = states.shelfUri
                    scope.launch {
                        // From the book screen the dialog closes before the rename runs. From the
                        // grid, renameThenCleanup is given pendingRename, and selectedBook is
                        // cleared only after it returns.
                        if (fromScreen) {
                            states.pendingRename.value = null
                            renameComicTask(prefs, book, context, uri, states.reload, states.shelfId).invoke(this)
                            ComicFiles.refreshList(states.refresh)
                        } else {
                            ComicRenameTask.renameThenCleanup(context, states.pendingRename, prefs, book, states.reload,
                                uri, states.refresh, states.shelfId)
                            states.selectedBook.value = null
                        }
                    }
                }) { Text("保存") }
            },
            dismissButton = { TextButton({ states.pendingRename.value = null }) { Text("取消") } },
        )
    }
    val deleting = states.pendingDelete.value as ComicBook?
    if (deleting != null) {
        // While busy is true, the dialog cannot be dismissed from outside. The confirm button gets
        // busy along with pendingDelete.
        val busy = remember { mutableStateOf<Any?>(false) }
        // A one-parameter suspend lambda is a Function2 of the book and a Continuation, which is
        // the form PreferencesContentLambda is given below.
        val delete: suspend (ComicBook) -> Boolean = { b ->
            if (fromScreen) {
                ComicRenameCoroutine.deleteBookAndFinish(context, prefs, b, bookState, states.pendingRename,
                    states.shelfUri, states.reload, states.shelfId, states.refresh)
            } else {
                ComicRenameCoroutine.deleteBook(context, prefs, b, bookState, states.pendingRename, states.refresh,
                    states.shelfUri, states.reload, states.shelfId)
            }
        }
        AlertDialog(
            onDismissRequest = { if (busy.value != true) states.pendingDelete.value = null },
            title = { ActionText(3) },
            text = { ActionText(4) },
            confirmButton = {
                JavaContent(PreferencesContentLambda(deleting, scope, delete as Function2<*, *, *>, busy, states.pendingDelete, context))
            },
            dismissButton = { TextButton({ states.pendingDelete.value = null }) { Text("取消") } },
        )
    }
}

/**
 * The book screen: the book's actions and its chapters with their read and unfinished marks. A tap
 * on a chapter opens it in [reader]; a long press renames it ("修改章节名称").
 */
@Composable
fun BookScreen(states: BookActionStates, reader: (@Composable (ComicBook, BookItem, () -> Unit) -> Unit)?) {
    // Returns before any remember, so the screen's remembered state is dropped whenever openedBook
    // is cleared.
    val book = states.openedBook.value ?: return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val prefs = states.prefs
    // The chapter is held as Any? for PointerInputHandler. While it is set and a reader is given,
    // the reader replaces the whole screen, and its close callback clears it.
    val openedChapter = remember(book.id) { mutableStateOf<Any?>(null) }
    val chapter = openedChapter.value as BookItem?
    if (chapter != null && reader != null) {
        reader(book, chapter) { openedChapter.value = null }
        return
    }
    // Both marks are re-read when refresh changes. The reset dialog receives these same states to
    // update.
    val readIds = remember(book.id, states.refresh.intValue) { mutableStateOf<Any?>(ReadingProgress.readChapterIds(prefs, book.id)) }
    val unfinished = remember(book.id, states.refresh.intValue) {
        mutableStateOf<Any?>(prefs.getString(book.id + "_unfinished_chapter_id", null))
    }
    val continueIndex = remember(book.id) { mutableIntStateOf(0) }
    // The unfinished chapter wins; otherwise the first chapter not in readIds is used, and 0 if
    // all are read. Example: chapters [a, b, c] with read {a} and no unfinished gives 1; read {a,
    // b, c} gives 0.
    continueIndex.intValue = book.chapters.indexOfFirst { it.id == unfinished.value }.takeIf { it >= 0 }
        ?: book.chapters.indexOfFirst { it.id !in readIds.value as Set<*> }.coerceAtLeast(0)
    val renaming = remember(book.id) { mutableStateOf<BookItem?>(null) }
    var resetting by remember(book.id) { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().padding(12.dp)) {
        Row {
            TextButton({ states.openedBook.value = null }) { Text("返回") }
            TextButton({ states.pendingRename.value = PendingRename(book) }) { Text("编辑资料") }
            TextButton({ resetting = true }) { Text("重置阅读进度") }
            TextButton({ states.pendingDelete.value = book }) { Text("删除") }
        }
        Text(ComicFiles.nameInfo(prefs, book).name, style = MaterialTheme.typography.titleLarge)
        val desc = ComicFiles.loadMetadata(prefs, book.id).customDesc.ifBlank { book.description }
        if (desc.isNotBlank()) Text(desc, style = MaterialTheme.typography.bodySmall)
        // The guard keeps chapters[continueIndex] in range, because the index falls back to 0 even
        // for an empty list.
        if (book.chapters.isNotEmpty()) {
            Text(
                "继续阅读：" + book.chapters[continueIndex.intValue].name,
                Modifier.fillMaxWidth().padding(vertical = 8.dp)
                    .pointerInput(book, PointerInputHandler(states.openedBook, continueIndex, openedChapter)),
                color = MaterialTheme.colorScheme.primary,
            )
        }
        @Suppress("UNCHECKED_CAST")
        LazyColumn(Modifier.fillMaxSize()) {
            itemsIndexed(book.chapters, key = ActionDispatchLambda(1) as (Int, BookItem) -> Any) { _, item ->
                val rename = remember { mutableStateOf<Any?>(false) }
                val pressed = remember { mutableStateOf<Any?>(false) }
                Row(
                    Modifier.fillMaxWidth()
                        .pointerInput(item, PointerInputHandler(1, { openedChapter.value = item }, rename, pressed))
                        .alpha(if (pressed.value == true) 0.6f else 1f).padding(vertical = 10.dp),
                ) {
                    Text(item.name, Modifier.weight(1f))
                    // A chapter that is both read and unfinished shows only "已读".
                    when {
                        item.id in readIds.value as Set<*> -> Text("已读", color = MaterialTheme.colorScheme.outline)
                        item.id == unfinished.value -> Text("未读完", color = MaterialTheme.colorScheme.primary)
                    }
                }
                if (rename.value == true) {
                    SideEffect {
                        rename.value = false
                        renaming.value = item
                    }
                }
            }
        }
    }
    renaming.value?.let { item ->
        var name by remember(item.id) { mutableStateOf(item.name.substringBeforeLast('.')) }
        AlertDialog(
            onDismissRequest = { renaming.value = null },
            title = { ActionText(5) },
            text = { OutlinedTextField(name, { name = it }, label = { ActionText(6) }, singleLine = true) },
            confirmButton = {
                TextButton({
                    val rename = PersistenceSuspendLambda(context, prefs, states.openedBook, states.refresh,
                        states.shelfUri, states.reload, states.shelfId)
                    scope.launch {
                        // On failure the dialog stays open with the typed name, so it can be
                        // corrected.
                        if (rename(item, name)) {
                            renaming.value = null
                        } else {
                            Toast.makeText(context, "章节重命名失败，请检查名称和目录权限", Toast.LENGTH_SHORT).show()
                        }
                    }
                }) { Text("确定") }
            },
            dismissButton = { TextButton({ renaming.value = null }) { Text("取消") } },
        )
    }
    if (resetting) {
        AlertDialog(
            onDismissRequest = { resetting = false },
            title = { ActionText(8) },
            text = { ActionText(9) },
            confirmButton = {
                JavaContent(PreferencesContentLambda(book, { resetting = false }, { _: ComicBook -> ComicFiles.refreshList(states.refresh) },
                    readIds, unfinished, prefs))
            },
            dismissButton = { TextButton({ resetting = false }) { Text("取消") } },
        )
    }
    // Passes fromScreen as true, so the edit and delete dialogs act on openedBook.
    EditAndDeleteDialogs(states, fromScreen = true)
}
