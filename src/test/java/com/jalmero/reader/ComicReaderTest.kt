/*
 * Robolectric tests of the image reader, on a shelf folder added through a simulated folder
 * picker. One test reads two zip chapters and a MOBI in turn, checking the saved page, the read
 * and unfinished marks, the margin setting and the chapters read ahead into the cache. The other
 * checks the messages for a chapter with no images and for one whose file is gone.
 */
package com.jalmero.reader

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.DocumentsContract
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BookMetadata
import unnamed.ComicFiles

@RunWith(RobolectricTestRunner::class)
class ComicReaderTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val shelf by lazy { File(tmp.root, "shelf").apply { mkdirs() } }
    private val prefs get() = rule.activity.getSharedPreferences("comic_progress_prefs", Context.MODE_PRIVATE)

    /**
     * Every entry gets the same six bytes, a GIF signature, whatever its name, so only the entry
     * names tell pages from other files.
     */
    private fun cbz(path: String, vararg entries: String) = File(shelf, path).apply { parentFile!!.mkdirs() }.let { file ->
        ZipOutputStream(file.outputStream()).use { zip -> entries.forEach { zip.putNextEntry(ZipEntry(it)); zip.write("GIF89a".toByteArray()) } }
    }

    /**
     * Document ids are paths from tmp.root, which addShelf registers, so they start with "shelf/".
     */
    private fun id(path: String) = DocumentsContract.buildDocumentUriUsingTree(FolderDocumentsProvider.treeUri(shelf), "shelf/$path").toString()

    private fun cached(name: String) = File(rule.activity.cacheDir, name).exists()

    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Taps the add button, then answers the activity it started with RESULT_OK and the shelf's
     * tree URI, as a folder picker would.
     */
    private fun addShelf() {
        FolderDocumentsProvider.register(tmp.root)
        rule.onNodeWithText("添加书架").performClick()
        val activity = shadowOf(rule.activity)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(FolderDocumentsProvider.treeUri(shelf)))
    }

    private fun swipe() = rule.onRoot().performTouchInput { swipeLeft() }.also { rule.waitForIdle() }

    /**
     * A tap at the centre brings up the reader's bars, where the title, the back button and the
     * margin control are found.
     */
    private fun showBars() = rule.onRoot().performTouchInput { click(center) }.also { rule.waitForIdle() }

    @Test
    fun readsChaptersKeepsProgressAndGoesOn() {
        cbz("Book/01.cbz", "a.png", "b.png", "c.png")
        cbz("Book/02.cbz", "1.gif", "2.png")
        File(shelf, "Book/03.mobi").writeBytes(javaClass.getResourceAsStream("/mobi/book.mobi")!!.readBytes())
        addShelf()
        waitFor("Book")
        val book = id("Book")
        val (ch1, ch2, ch3) = listOf(id("Book/01.cbz"), id("Book/02.cbz"), id("Book/03.mobi"))
        rule.onNodeWithText("Book").performClick()
        rule.onNodeWithText("01.cbz").performClick()
        // Opening the chapter records it as unfinished; waiting on that key shows the reader has
        // loaded.
        rule.waitUntil(10_000) { prefs.getString(book + "_unfinished_chapter_id", null) == ch1 }
        swipe()
        // Page indexes start at zero, so one swipe from the first page stores 1.
        assertEquals(1, prefs.getInt(book + "_unfinished_page_index", -1))
        // The next chapter is read ahead into the cache.
        assertTrue(cached("reader_${ch2.hashCode()}.zip"))

        // Opened again, the book is at the page where it was left; the margins are kept.
        showBars()
        rule.onNodeWithText("返回").performClick()
        // Saves the book's metadata with auto-next on before reopening; the swipes past the
        // chapter's end below depend on it.
        ComicFiles.saveMetadata(prefs, book, BookMetadata("", "", emptyList<String>(), 1, true, ""))
        rule.onNodeWithText("01.cbz").performClick()
        // Waits for a node with a horizontal scroll range to appear before the bars are shown.
        rule.waitUntil(10_000) { rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)).fetchSemanticsNodes().isNotEmpty() }
        rule.waitForIdle()
        showBars()
        // The stored index 1 shows as "2 / 3": counted from one, over the chapter's three pages.
        rule.onNodeWithText("01.cbz  2 / 3").assertExists()
        rule.onNodeWithText("调节页边距").performClick()
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(20f) }
        rule.onNodeWithText("确定").performClick()
        assertEquals(20, prefs.getInt("comic_page_margin", 0))

        // The last page marks the chapter read; with auto-next the reader goes on into chapter 2 (a GIF page first).
        swipe()
        assertEquals(setOf(ch1), prefs.getStringSet(book + "_read_chapter_ids", null))
        // The unfinished key is removed once the chapter has been read through.
        assertFalse(prefs.contains(book + "_unfinished_chapter_id"))
        swipe()
        // The GIF page's cache file is named from the hash of the entry name, not of the chapter
        // id.
        rule.waitUntil(10_000) { cached("gif_${"1.gif".hashCode()}.gif") }
        swipe()
        // ch2 has two pages, so this second swipe inside it lands on its last page.
        assertEquals(setOf(ch1, ch2), prefs.getStringSet(book + "_read_chapter_ids", null))
        // Chapter 3, a MOBI, is prefetched: its images are taken out by MobiParser.
        rule.waitUntil(10_000) { cached("mobi_${ch3.hashCode()}/reader_${ch3.hashCode()}.zip") && cached("mobi_${ch3.hashCode()}/mobi_images/resource00000.jpg") }
    }

    @Test
    fun chapterWithoutImagesOrUnreadableShowsWhyAndKeepsNoProgress() {
        cbz("Empty.cbz", "readme.txt")
        cbz("Gone.cbz", "a.png")
        addShelf()
        waitFor("Gone")
        // Empty.cbz holds only readme.txt, so its chapter has no pages.
        rule.onNodeWithText("Empty").performClick()
        rule.onNodeWithText("Empty.cbz").performClick()
        waitFor("本章没有图片")
        // The first back leaves the reader, the second leaves the book's chapter list.
        rule.activity.onBackPressedDispatcher.onBackPressed()
        rule.waitForIdle()
        rule.activity.onBackPressedDispatcher.onBackPressed()
        // Gone.cbz is deleted after the scan has listed it, so opening it must fail.
        File(shelf, "Gone.cbz").delete()
        rule.onNodeWithText("Gone").performClick()
        rule.onNodeWithText("Gone.cbz").performClick()
        waitFor("无法读取本章")
        assertTrue(prefs.all.keys.none { it.endsWith("_read_chapter_ids") || it.endsWith("_unfinished_chapter_id") })
    }
}
