/*
 * Reads library content through the Storage Access Framework. naturalOrder sorts names with digit
 * runs compared by value, children lists a tree folder's visible entries in that order, and
 * scanShelf turns a shelf folder into books: single supported files, and folders holding archives,
 * Markdown files, image folders or loose images. DocumentLoadTask is a two-argument suspend block
 * whose constructor choice sets kind, which invokeSuspend uses either to read a whole document as
 * UTF-8 text or to scan the shelf; create copies kind, context and uri into a new instance for
 * each run.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import java.io.FileNotFoundException
import kotlin.coroutines.Continuation

/** Names compared with their digit runs as numbers: "2" before "10". */
val naturalOrder: Comparator<String> = Comparator { a, b ->
    val runs = Regex("\\d+|\\D+")
    // Both names are lowercased and split into alternating digit and non-digit runs: "Ch10b"
    // becomes ch, 10, b.
    val x = runs.findAll(a.lowercase()).map { it.value }.toList()
    val y = runs.findAll(b.lowercase()).map { it.value }.toList()
    for (i in 0 until minOf(x.size, y.size)) {
        val p = x[i]
        val q = y[i]
        // Digit runs compare by length once leading zeros are gone, then as text: 9 against 10 is
        // 1 digit against 2, so 9 comes first, and 007 against 7 ties and moves on to the next
        // run; other pairs compare as plain strings.
        val c = if (p[0].isDigit() && q[0].isDigit()) {
            p.trimStart('0').length.compareTo(q.trimStart('0').length).takeIf { it != 0 }
                ?: p.trimStart('0').compareTo(q.trimStart('0'))
        } else p.compareTo(q)
        if (c != 0) return@Comparator c
    }
    // When all shared runs tie, the name with fewer runs sorts first, so "page" comes before
    // "page1".
    x.size.compareTo(y.size)
}

/**
 * Extensions include the dot and are lowercase, to match Child.ext.
 */
val imageExtensions = listOf(".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp")

/**
 * Document jobs run on the IO dispatcher, picked by kind: 0 reads a document as UTF-8 text, 1 scans a
 * shelf folder (a tree uri) into its books.
 */
class DocumentLoadTask : SuspendLambda, Function2<Any?, Any?, Any?> {
    val kind: Int
    val appContext: Context
    val uri: Uri

    // Context before uri selects kind 0 (read as text); the overload below, with uri before
    // context, selects kind 1 (scan the shelf).
    constructor(context: Context, uri: Uri, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 0
        appContext = context
        this.uri = uri
    }

    constructor(uri: Uri, context: Context, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 1
        appContext = context
        this.uri = uri
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        if (kind == 0) DocumentLoadTask(appContext, uri, completion as Continuation<Any?>)
        else DocumentLoadTask(uri, appContext, completion as Continuation<Any?>)

    // Each call builds a fresh task through create and runs it at once, so this instance's own
    // state is not reused between runs.
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as DocumentLoadTask).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure passed in is rethrown before any work is done.
        result.getOrThrow()
        if (kind == 0) {
            // A null stream from the resolver is reported as FileNotFoundException; the whole
            // document is read into memory.
            val input = appContext.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
            return input.use { it.readBytes().toString(Charsets.UTF_8) }
        }
        return scanShelf()
    }

    class Child(val uri: Uri, val name: String, val isDir: Boolean) {
        /**
         * ext keeps the dot and is lowercased, so "Vol.1.CBZ" gives ".cbz"; folders and names
         * without a dot get an empty ext.
         */
        val ext = if (isDir || !name.contains('.')) "" else name.substring(name.lastIndexOf('.')).lowercase()
    }

    /** The children of a folder by name, or null when it can't be listed. */
    fun children(documentId: String): List<Child>? {
        val children = ArrayList<Child>()
        (appContext.contentResolver.query(
            DocumentsContract.buildChildDocumentsUriUsingTree(uri, documentId),
            arrayOf("document_id", "_display_name", "mime_type"), null, null, null,
        ) ?: return null).use {
            while (it.moveToNext()) {
                val name = it.getString(1)
                // Names starting with a dot are skipped, so hidden files never become chapters or
                // pages.
                if (name.startsWith(".")) continue
                children.add(Child(DocumentsContract.buildDocumentUriUsingTree(uri, it.getString(0)), name,
                    it.getString(2) == DocumentsContract.Document.MIME_TYPE_DIR))
            }
        }
        // Sorted by name with naturalOrder, so "2.jpg" comes before "10.jpg"; a null cursor
        // returns null rather than an empty list.
        return children.sortedWith(compareBy(naturalOrder) { it.name })
    }

    /** Books of the shelf: each supported file is a book, each folder of chapters is a book. */
    private fun scanShelf(): List<ComicBook> {
        val books = ArrayList<ComicBook>()
        // The shelf root must be listable or the whole scan fails, while an unreadable folder
        // below it just counts as empty.
        val shelf = children(DocumentsContract.getTreeDocumentId(uri)) ?: throw FileNotFoundException("not readable: $uri")
        for (child in shelf) {
            if (!child.isDir) {
                if (child.ext !in EpubMetadataReader.supportedExtensions) continue
                // The !! relies on formatForExtension answering every extension in
                // supportedExtensions; its first value fills the slot that holds the BookType for
                // folders, its second the slot left empty for folders, and its third the chapter's
                // archive flag.
                val type = EpubMetadataReader.formatForExtension(child.ext)!!
                val id = child.uri.toString()
                // The title is the file name without its extension: "Dune.epub" gives "Dune".
                books.add(ComicBook(id, child.name.dropLast(child.ext.length), child.uri, type.second,
                    listOf(BookItem("$id#root", child.name, child.uri, type.third)), type.first))
                continue
            }
            val chapters = ArrayList<BookItem>()
            var hasImages = false
            for (entry in children(DocumentsContract.getDocumentId(child.uri)).orEmpty()) {
                when {
                    // Archives and MOBI or AZW3 files become archive chapters; Markdown files
                    // become plain chapters.
                    entry.ext in listOf(".zip", ".cbz", ".mobi", ".azw3") -> chapters.add(BookItem(entry.uri.toString(), entry.name, entry.uri, true))
                    entry.ext == ".md" || entry.ext == ".markdown" -> chapters.add(BookItem(entry.uri.toString(), entry.name, entry.uri, false))
                    entry.ext in imageExtensions -> hasImages = true
                    // A subfolder becomes a chapter only if it directly holds an image, which
                    // takes one more query per subfolder.
                    entry.isDir && children(DocumentsContract.getDocumentId(entry.uri)).orEmpty().any { it.ext in imageExtensions } ->
                        chapters.add(BookItem(entry.uri.toString(), entry.name, entry.uri, false))
                }
            }
            // Loose images make the folder itself the first chapter, and the #root suffix keeps
            // that chapter's id apart from the book's.
            if (hasImages) chapters.add(0, BookItem(child.uri.toString() + "#root", child.name, child.uri, false))
            // A folder with no chapters and no loose images is not a book.
            if (chapters.isEmpty()) continue
            // A book is MARKDOWN only when every chapter name ends in .md or .markdown; any image
            // chapter or archive makes it COMIC.
            books.add(ComicBook(child.uri.toString(), child.name, child.uri, "", chapters,
                if (chapters.all { it.name.lowercase().endsWith(".md") || it.name.lowercase().endsWith(".markdown") }) BookType.MARKDOWN
                else BookType.COMIC))
        }
        return books
    }
}
