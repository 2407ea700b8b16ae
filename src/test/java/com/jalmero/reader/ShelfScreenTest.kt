/*
 * Robolectric tests of the shelf screen: scanning a picked folder into typed books with covers,
 * using the stored snapshot when a folder can't be read, renaming, hiding and deleting shelves,
 * and filtering by tag. Each test registers FolderDocumentsProvider on the temporary root, builds
 * folders with shelf and adds them. It then checks both the UI and what ShelfStore and ComicFiles
 * read back from the prefs.
 */
package com.jalmero.reader

import android.content.Context
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.BookMetadata
import unnamed.BookType
import unnamed.ComicFiles
import unnamed.ComicLog
import unnamed.ShelfStore
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ShelfScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val temp = TemporaryFolder()

    private val prefs get() = rule.activity.getSharedPreferences("comic_progress_prefs", Context.MODE_PRIVATE)

    @Before
    fun provider() {
        FolderDocumentsProvider.register(temp.root)
        ComicLog.entries.clear()
    }

    /**
     * One black 40x60 PNG, reused for every image file and every zip page.
     */
    private val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    /**
     * Writes each file by extension: .png gets the PNG, .cbz gets a zip whose pages 10.png and
     * 02.png are written in that order, and anything else gets a line of text naming its path.
     */
    private fun shelf(name: String, vararg files: String): File {
        val dir = temp.newFolder(name)
        for (path in files) {
            val file = File(dir, path).apply { parentFile!!.mkdirs() }
            when (file.extension) {
                "png" -> file.writeBytes(png)
                "cbz" -> ZipOutputStream(file.outputStream()).use { zip ->
                    for (page in listOf("10.png", "02.png")) { zip.putNextEntry(ZipEntry(page)); zip.write(png) }
                }
                else -> file.writeText("# $path")
            }
        }
        return dir
    }

    /**
     * Recreates the activity so the checks that follow see what is loaded at start.
     */
    private fun restart() {
        rule.activityRule.scenario.recreate()
        awaitScan(rule)
    }

    @Test
    fun pickedFolderShowsItsBooksWithCoverAndSnapshot() {
        // Two images make Comic A a folder comic and Comic B.cbz a zip comic; the .epub and the
        // .md files become text books, Old holds only markdown, and skip.txt matches no type.
        val dir = shelf("books", "Comic A/1.png", "Comic A/2.png", "Comic B.cbz", "Book.epub", "Notes.md", "Old/1.md", "skip.txt")
        addShelf(rule, dir)
        for (name in listOf("books", "Book", "Comic A", "Comic B")) rule.onNodeWithText(name).assertIsDisplayed()
        assertEquals(0, rule.onAllNodesWithText("skip", substring = true).fetchSemanticsNodes().size)

        val uri = FolderDocumentsProvider.treeUri(dir)
        val books = ShelfStore.loadShelf(prefs, uri.toString(), uri)
        // Books come sorted by name, and a .md file or a markdown folder becomes a book without
        // the extension.
        assertEquals(listOf("Book", "Comic A", "Comic B", "Notes", "Old"), books.map { it.name })
        assertEquals(listOf(BookType.EPUB, BookType.COMIC, BookType.COMIC, BookType.MARKDOWN, BookType.MARKDOWN), books.map { it.bookType })
        // An image folder is read as one chapter, the folder itself, whose id ends in "#root".
        assertTrue(books[1].chapters.single().id.endsWith("#root"))
        assertTrue(books[2].chapters.single().isZip)
        // The zip's first page (by number) became the cover.
        await(rule) { rule.onAllNodesWithContentDescription("Comic B").fetchSemanticsNodes().isNotEmpty() }
        // The thumbnail is named from the hash of the book id, with a _v0 suffix.
        assertTrue(File(rule.activity.filesDir, "thumb_${books[2].id.hashCode()}_v0.jpg").exists())
        rule.onNodeWithContentDescription("Comic B").assertIsDisplayed()
    }

    @Test
    fun startKeepsSnapshotOfUnreadableFolderAndDropsOldVersions() {
        val first = shelf("first", "X.md")
        addShelf(rule, first)
        addShelf(rule, shelf("second", "Y.md"))
        rule.onNodeWithText("Y").assertIsDisplayed()

        // Points the stored current shelf at an id that no shelf has.
        prefs.edit().putString("current_shelf_id", "gone").commit()
        first.deleteRecursively()
        restart()
        // The stored shelf is gone: the first one shows, from its snapshot, as its folder can't be read.
        rule.onNodeWithText("X").assertIsDisplayed()
        // The failed scan is logged to runtime_log.txt in filesDir.
        assertTrue(File(rule.activity.filesDir, "runtime_log.txt").readText().contains("scan FAILED"))

        // A stored snapshot version other than the current one, 6, drops the snapshots at start:
        // here 5 is replaced by 6 and the first shelf's snapshot key is removed, so X no longer
        // shows.
        prefs.edit().putInt("snapshot_version", 5).commit()
        restart()
        assertEquals(0, rule.onAllNodesWithText("X").fetchSemanticsNodes().size)
        assertFalse(prefs.all.keys.any { it.endsWith("_local_books_snapshot") && it.contains("first") })
        assertEquals(6, prefs.getInt("snapshot_version", 0))
    }

    @Test
    fun shelvesAreRenamedHiddenAndDeleted() {
        addShelf(rule, shelf("a", "A.md"))
        addShelf(rule, shelf("b", "B.md"))

        // The rename applies to the shelf on screen, the second one added.
        rule.onNodeWithText("重命名书架").performClick()
        rule.onNodeWithText("书架名称").performTextReplacement("漫画库")
        rule.onNodeWithText("确定").performClick()
        rule.onNodeWithText("漫画库").assertIsDisplayed()
        assertEquals(listOf("a", "漫画库"), ShelfStore.loadShelves(prefs).map { it.name })

        fun password(text: String) {
            rule.onNodeWithText("请输入隐藏书架密码").assertIsDisplayed()
            // The password field is matched by its set-text action alone.
            rule.onNode(androidx.compose.ui.test.hasSetTextAction()).performTextReplacement(text)
            rule.onNodeWithText("确定").performClick()
        }
        rule.onNodeWithText("隐藏书架").performClick()
        // Hiding the shelf on screen switches to the other one, so A is displayed.
        password("1234")
        awaitScan(rule)
        assertEquals(0, rule.onAllNodesWithText("漫画库").fetchSemanticsNodes().size)
        rule.onNodeWithText("A").assertIsDisplayed()
        rule.onNodeWithText("显示隐藏书架").performClick()
        // A wrong password followed by cancel leaves the shelf hidden.
        password("0000")
        rule.onNodeWithText("取消").performClick()
        assertEquals(0, rule.onAllNodesWithText("漫画库").fetchSemanticsNodes().size)
        rule.onNodeWithText("显示隐藏书架").performClick()
        password("1234")
        rule.onNodeWithText("漫画库").assertIsDisplayed()

        // With shelf a on screen, deleting removes it along with its snapshot key.
        rule.onNodeWithText("删除书架").performClick()
        rule.onNodeWithText("删除").performClick()
        awaitScan(rule)
        assertEquals(0, rule.onAllNodesWithText("a").fetchSemanticsNodes().size)
        assertEquals(listOf("漫画库"), ShelfStore.loadShelves(prefs).map { it.name })

        rule.onNodeWithText("Debug 日志").performClick()
        rule.onNodeWithText("saveLocalBooksSnapshot start", substring = true).assertIsDisplayed()
        assertFalse(prefs.all.keys.any { it.endsWith("_local_books_snapshot") && it.contains("tree/a") })
    }

    @Test
    fun tagChipsFilterAndFollowTheMetadata() {
        val dir = shelf("tags", "P.md", "Q.md")
        addShelf(rule, dir)
        // P's document id is "tags/P.md", encoded in the URI path, and matches the id the scan
        // gives the book.
        val p = Uri.withAppendedPath(FolderDocumentsProvider.treeUri(dir), "document/tags%2FP.md").toString()
        ComicFiles.saveMetadata(prefs, p, BookMetadata("新名字", "", listOf("热血"), 1, false, ""))
        restart()
        // Selecting the tag leaves only P, shown by its custom name.
        rule.onNodeWithText("热血").performClick()
        rule.onNodeWithText("新名字").assertIsDisplayed()
        assertEquals(0, rule.onAllNodesWithText("Q").fetchSemanticsNodes().size)
        rule.onNodeWithText("全部").performClick()
        rule.onNodeWithText("Q").assertIsDisplayed()

        // A reload whose books no longer carry the selected tag drops the filter.
        rule.onNodeWithText("热血").performClick()
        File(dir, "P.md").delete()
        // Tapping the shelf's name reloads it after P's file has been deleted.
        rule.onNodeWithText("tags").performClick()
        awaitScan(rule)
        rule.onNodeWithText("Q").assertIsDisplayed()
        assertEquals(0, rule.onAllNodesWithText("热血").fetchSemanticsNodes().size)
    }
}
