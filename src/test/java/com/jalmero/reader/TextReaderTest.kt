/*
 * Robolectric tests of the text reader for markdown files and folders, EPUB and AZW3, along with
 * the URI copy helper and the error screen. Each test builds a books folder under a provider
 * registered on the temporary root, adds it as a shelf, opens a book by tapping it and waits for
 * its text. Progress, font size and cache files are checked afterwards.
 */
package com.jalmero.reader

import android.content.Context
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ComicLog
import unnamed.copyUriToFile
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class TextReaderTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val temp = TemporaryFolder()

    /**
     * An 8x8 PNG, written for every .png name, both in zips and as files.
     */
    private val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    @Before
    fun provider() {
        FolderDocumentsProvider.register(temp.root)
        ComicLog.entries.clear()
    }

    /**
     * Matches substrings, so the count also finds text inside longer strings.
     */
    private fun count(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size

    /**
     * Counts the nodes whose content description is the reader's image label.
     */
    private fun images() = rule.onAllNodesWithContentDescription("图片").fetchSemanticsNodes().size

    /** Taps the book in the grid and waits for [text] in the reader. */
    private fun open(book: String, text: String) {
        rule.onNodeWithText(book).performClick()
        await(rule) { count(text) > 0 }
    }

    private fun shelf(vararg files: Pair<String, ByteArray>): File {
        val dir = temp.newFolder("books")
        for ((name, bytes) in files) File(dir, name).writeBytes(bytes)
        addShelf(rule, dir)
        return dir
    }

    /**
     * Entries named .png get the PNG bytes whatever text is paired with them; all other entries
     * get their text.
     */
    private fun zip(vararg entries: Pair<String, String>) = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { zip -> entries.forEach { (name, text) -> zip.putNextEntry(ZipEntry(name)); zip.write(if (name.endsWith(".png")) png else text.toByteArray()) } }
    }.toByteArray()

    private fun chapter(title: String, body: String) = "<?xml version=\"1.0\"?><html><head><title>$title</title><style>p{}</style></head><body>$body</body></html>"

    @Test
    fun markdownBookShowsItsBlocks() {
        val pic = File(temp.root, "pic.png").apply { writeBytes(png) }
        // The [IMG:path] line points at pic.png by absolute path, and must show as one image.
        shelf("Notes.md" to "# 标题\n\n- 条目\n> 引文\n```\n代码\n```\n[IMG:${pic.path}]\n".toByteArray())
        open("Notes", "标题")
        for (text in listOf("条目", "引文", "代码")) rule.onNodeWithText(text).assertIsDisplayed()
        await(rule) { images() == 1 }
    }

    @Test
    fun markdownFolderOpensTheTappedChapter() {
        val dir = temp.newFolder("books")
        File(dir, "笔记集").mkdirs()
        File(dir, "笔记集/a.md").writeText("# 第一篇\n")
        File(dir, "笔记集/b.md").writeText("# 第二篇\n")
        addShelf(rule, dir)
        // Opening a folder book shows its chapter list first, so the wait is for b.md's name.
        open("笔记集", "b.md")
        rule.onNodeWithText("b.md").performClick()
        await(rule) { count("第二篇") == 1 }
    }

    @Test
    fun epubPagesByChapterAndReopensAtItWithTheFontSizeKept() {
        // The container points at content.opf, whose spine orders c1 then c2. c1's image is absent
        // from the zip, while c2's is a real PNG because the helper ignores the empty text.
        shelf("Book.epub" to zip(
            "META-INF/container.xml" to "<container><rootfiles><rootfile full-path=\"OEBPS/content.opf\"/></rootfiles></container>",
            "OEBPS/content.opf" to "<package xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><metadata><dc:title>书</dc:title></metadata><manifest>" +
                "<item id=\"c1\" href=\"text/c1.xhtml\"/><item id=\"c2\" href=\"text/c2.xhtml\"/></manifest>" +
                "<spine><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>",
            "OEBPS/text/c1.xhtml" to chapter("第一章", "<p>第一章正文</p><img src=\"../img/missing.png\"/>"),
            "OEBPS/text/c2.xhtml" to chapter("第二章", "<h1>第二章正文</h1><p><img src=\"../img/pic.png\"/></p>"),
            "OEBPS/img/pic.png" to "",
        ))
        open("Book", "第一章正文")
        await(rule) { count("[图片加载失败]") == 1 }
        // Tapping the text brings up the bars with the chapter count "1 / 2".
        rule.onNodeWithText("第一章正文").performClick()
        rule.onNodeWithText("1 / 2").assertIsDisplayed()
        rule.onNodeWithText("下一页").performClick()
        await(rule) { count("第二章正文") == 1 && images() == 1 }
        rule.onNodeWithText("放大字号").performClick()
        rule.onNodeWithText("返回").performClick()
        rule.waitForIdle()
        // Only one reader_ zip copy of the book is left in the cache.
        assertEquals(1, rule.activity.cacheDir.listFiles { f -> f.name.startsWith("reader_") && f.name.endsWith(".zip") }!!.size)

        // Reopened, the book starts at chapter 2, where it was left.
        open("Book", "第二章正文")
        rule.onNodeWithText("第二章正文").performClick()
        rule.onNodeWithText("2 / 2").assertIsDisplayed()
        rule.onNodeWithText("放大字号").performClick()
        // A second step up reaches the largest size, stored as 3, and disables the button.
        rule.onNodeWithText("放大字号").assertIsNotEnabled()
        assertEquals(3, rule.activity.getSharedPreferences("comic_progress_prefs", Context.MODE_PRIVATE).getInt("text_reader_font_size", 0))
    }

    @Test
    fun azw3OpensThroughTheNativeLibraryAndItsImagesGoOnBack() {
        shelf("Mobi.azw3" to TextReaderTest::class.java.getResourceAsStream("/mobi/book.azw3")!!.readBytes())
        open("Mobi", "第一页的文字")
        await(rule) { images() == 1 }
        // The AZW3's images are extracted into one cache folder, which going back deletes.
        val extracted = rule.activity.cacheDir.listFiles { f -> f.name.startsWith("azw3_images_reader_") }!!.single()
        rule.onNodeWithText("第一页的文字", substring = true).performClick()
        rule.onNodeWithText("返回").performClick()
        rule.waitForIdle()
        assertFalse(extracted.exists())
    }

    @Test
    fun copyThatFailsPartwayLeavesNoCacheFile() {
        val uri = Uri.parse("content://unsized/book.epub")
        var sent = 0
        shadowOf(rule.activity.contentResolver).registerInputStream(uri, object : InputStream() {
            // Yields 100 bytes and then throws, so the copy fails partway.
            override fun read() = if (sent++ < 100) 1 else throw IOException("read error")
        })
        val file = File(rule.activity.cacheDir, "reader_unsized.zip")
        // copyUriToFile reports the failure by returning false and must not leave the partial file
        // behind.
        assertFalse(runBlocking { copyUriToFile(rule.activity, uri, file) })
        assertFalse(file.exists())
    }

    @Test
    fun emptyDocumentAndBrokenEpubShowTheErrorScreen() {
        // An empty markdown file and an .epub that is not a zip must both end on the error screen.
        shelf("Empty.md" to ByteArray(0), "Broken.epub" to "not a zip".toByteArray())
        for (book in listOf("Empty", "Broken")) {
            open(book, "无法加载内容。")
            rule.onNodeWithText("返回").performClick()
            // Waits until the shelf is back, showing the book's name once.
            await(rule) { count(book) == 1 }
        }
    }
}
