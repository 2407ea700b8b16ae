/*
 * Robolectric UI tests of a book's actions (editing, deleting, resetting progress and renaming
 * chapters), run against a real folder served by FolderDocumentsProvider. Before each test, shelf
 * writes Alpha.cbz as a one-file book and Beta as a folder of two zip chapters, each holding one
 * tiny 1.png, then adds the folder as a shelf. Each test drives the dialogs by their visible text,
 * then checks the files on disk, the prefs keyed by document id, and what the screen still shows.
 */
package com.jalmero.reader

import android.content.Context
import android.provider.DocumentsContract
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.ComicFiles
import unnamed.ComicLog
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class BookActionsTest {
    @get:Rule
    // v2: coroutines resume on the test thread, as on a device's main thread (toasts after file jobs).
    val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val temp = TemporaryFolder()

    /**
     * Reads the same preferences file the app keeps progress and metadata in, looked up again from
     * the current activity on each use.
     */
    private val prefs get() = rule.activity.getSharedPreferences("comic_progress_prefs", Context.MODE_PRIVATE)
    private lateinit var dir: File

    @Before
    fun shelf() {
        // The provider is registered on the temporary root, so document ids are paths from that
        // root; that is why id adds the "books/" prefix.
        FolderDocumentsProvider.register(temp.root)
        ComicLog.entries.clear()
        dir = temp.newFolder("books")
        for (path in listOf("Alpha.cbz", "Beta/ch1.zip", "Beta/ch2.zip")) {
            ZipOutputStream(File(dir, path).apply { parentFile!!.mkdirs() }.outputStream()).use {
                it.putNextEntry(ZipEntry("1.png"))
                it.write(byteArrayOf(1))
            }
        }
        addShelf(rule, dir)
    }

    /**
     * Builds the tree document URI the app uses as a book or chapter id; prefs keys are this
     * string plus a suffix such as "_read_chapter_ids".
     */
    private fun id(path: String) =
        DocumentsContract.buildDocumentUriUsingTree(FolderDocumentsProvider.treeUri(dir), "books/$path").toString()

    private fun longPress(text: String) = rule.onNodeWithText(text).performTouchInput { longClick() }

    /**
     * The delete label is on both the action that opens the dialog and the dialog's confirm
     * button, so the match is narrowed to the node inside a dialog.
     */
    private fun confirmDelete() = rule.onNode(hasText("删除") and hasAnyAncestor(isDialog())).performClick()

    /**
     * Returns false instead of failing when nothing matches, so it can check that text has gone.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun editedBookIsSavedAndItsDocumentRenamedWithItsProgress() {
        val alpha = id("Alpha.cbz")
        // Seeds progress on Alpha's root chapter so the test can see the rename carry it to the
        // new id.
        prefs.edit().putString(alpha + "_unfinished_chapter_id", "$alpha#root").commit()
        longPress("Alpha")
        rule.onNodeWithText("漫画操作").assertIsDisplayed()
        rule.onNodeWithText("编辑资料").performClick()
        // Flips the dialog's only toggle; the check right after shows the flag is stored before
        // Save is pressed.
        rule.onNode(isToggleable() and hasAnyAncestor(isDialog())).performScrollTo().performClick()
        awaitScan(rule)
        assertTrue(ComicFiles.loadMetadata(prefs, alpha).autoNextChapter)
        // The spaces around the name are trimmed, and the file becomes Gamma.cbz, keeping its
        // extension.
        rule.onNodeWithText("名称").performTextReplacement(" Gamma ")
        // The text is split at the full-width comma into two tags, as the list check below
        // expects.
        rule.onNodeWithText("标签（用逗号分隔）").performTextReplacement("热血，冒险")
        rule.onNodeWithText("保存").performClick()
        awaitScan(rule)

        val gamma = id("Gamma.cbz")
        assertTrue(File(dir, "Gamma.cbz").exists() && !File(dir, "Alpha.cbz").exists())
        // The key moves to Gamma's id, but its value, the old chapter id, stays as it was.
        assertEquals("$alpha#root", prefs.getString(gamma + "_unfinished_chapter_id", null))
        assertFalse(prefs.all.keys.any { it.startsWith(alpha) })
        val metadata = ComicFiles.loadMetadata(prefs, gamma)
        assertEquals(listOf("Gamma", "热血", "冒险", "true"),
            listOf(metadata.customName) + metadata.tags + metadata.autoNextChapter.toString())
        rule.onNodeWithText("Gamma").assertIsDisplayed()
        assertFalse(shown("编辑资料"))
    }

    @Test
    fun deletedBookTakesItsFilesPrefsAndThumbnails() {
        val beta = id("Beta")
        // Files named from the book id's hashCode, a thumbnail in filesDir and a copy in cacheDir;
        // deleting the book must remove both.
        val thumb = File(rule.activity.filesDir, "thumb_${beta.hashCode()}_v0.jpg").apply { writeText("x") }
        val copy = File(rule.activity.cacheDir, "reader_${beta.hashCode()}.zip").apply { writeText("x") }
        // A book "Beta_2" has an id that starts with Beta's: its keys stay.
        prefs.edit().putString(beta + "_unfinished_chapter_id", id("Beta/ch1.zip")).putString(beta + "_2_metadata", "{}").commit()
        // Here delete starts from the book's detail screen, reached by a plain tap instead of the
        // long-press menu.
        rule.onNodeWithText("Beta").performClick()
        rule.onNodeWithText("删除").performClick()
        rule.onNodeWithText("确认删除").assertIsDisplayed()
        rule.onNodeWithText("删除后将移除这本漫画及本地文件，无法恢复。").assertIsDisplayed()
        confirmDelete()
        awaitScan(rule)

        assertEquals(listOf(false, false, false), listOf(File(dir, "Beta").exists(), thumb.exists(), copy.exists()))
        // Of the keys that start with Beta's id, exactly one is left.
        assertEquals(listOf(beta + "_2_metadata"), prefs.all.keys.filter { it.startsWith(beta) })
        assertFalse(shown("Beta") || shown("确认删除"))
        rule.onNodeWithText("Alpha").assertIsDisplayed()
    }

    @Test
    fun resetClearsTheReadAndUnfinishedMarks() {
        val beta = id("Beta")
        // Seeds one read chapter, an unfinished chapter and its page index 3.
        prefs.edit().putStringSet(beta + "_read_chapter_ids", setOf(id("Beta/ch1.zip")))
            .putString(beta + "_unfinished_chapter_id", id("Beta/ch2.zip")).putInt(beta + "_unfinished_page_index", 3).commit()
        rule.onNodeWithText("Beta").performClick()
        rule.onNodeWithText("已读").assertIsDisplayed()
        rule.onNodeWithText("未读完").assertIsDisplayed()
        rule.onNodeWithText("继续阅读：ch2.zip").assertIsDisplayed()
        rule.onNodeWithText("重置阅读进度").performClick()
        rule.onNodeWithText("重置阅读进度？").assertIsDisplayed()
        rule.onNodeWithText("重置").performClick()
        rule.waitForIdle()

        assertFalse(prefs.all.keys.any { it.startsWith(beta) })
        assertFalse(shown("已读") || shown("未读完") || shown("重置阅读进度？"))
        // With no unfinished chapter left, the continue target falls back to ch1.zip, the first
        // chapter.
        rule.onNodeWithText("继续阅读：ch1.zip").assertIsDisplayed()
    }

    @Test
    fun renamedChapterKeepsItsReadMark() {
        val beta = id("Beta")
        // Both chapters are read and ch1 is unfinished, so the rename must rewrite one set member
        // and the unfinished id.
        prefs.edit().putStringSet(beta + "_read_chapter_ids", setOf(id("Beta/ch1.zip"), id("Beta/ch2.zip")))
            .putString(beta + "_unfinished_chapter_id", id("Beta/ch1.zip")).commit()
        rule.onNodeWithText("Beta").performClick()
        longPress("ch1.zip")
        rule.onNodeWithText("修改章节名称").assertIsDisplayed()
        // The trailing space is trimmed and the .zip extension kept, giving 第一话.zip.
        rule.onNodeWithText("章节名称").performTextReplacement("第一话 ")
        rule.onNodeWithText("确定").performClick()
        awaitScan(rule)

        val renamed = id("Beta/第一话.zip")
        assertTrue(File(dir, "Beta/第一话.zip").exists())
        assertEquals(setOf(id("Beta/ch2.zip"), renamed), prefs.getStringSet(beta + "_read_chapter_ids", null))
        assertEquals(renamed, prefs.getString(beta + "_unfinished_chapter_id", null))
        rule.onNodeWithText("第一话.zip").assertIsDisplayed()
        // Both chapters still show the read label after the rename.
        assertEquals(2, rule.onAllNodesWithText("已读").fetchSemanticsNodes().size)
    }

    @Test
    fun refusedRenamesChangeNothing() {
        // Each refused rename waits for the failure toast, then resets ShadowToast so the next
        // wait cannot match an old toast, and cancels the dialog, which is still open.
        fun renameChapter(chapter: String, name: String) {
            longPress(chapter)
            rule.onNodeWithText("章节名称").performTextReplacement(name)
            rule.onNodeWithText("确定").performClick()
            await(rule) { ShadowToast.getTextOfLatestToast() == "章节重命名失败，请检查名称和目录权限" }
            ShadowToast.reset()
            rule.onNodeWithText("取消").performClick()
        }
        rule.onNodeWithText("Beta").performClick()
        renameChapter("ch2.zip", "  ")
        // The provider refuses a name that is a path.
        renameChapter("ch2.zip", "a/b")
        rule.onNodeWithText("返回").performClick()
        // The chapter that stands for a one-file book is the book itself.
        rule.onNodeWithText("Alpha").performClick()
        renameChapter("Alpha.cbz", "Omega")
        rule.onNodeWithText("返回").performClick()
        // Nothing on disk changed: both listings match the setup.
        assertEquals(listOf("Alpha.cbz", "Beta"), dir.list()!!.sorted())
        assertEquals(listOf("ch1.zip", "ch2.zip"), File(dir, "Beta").list()!!.sorted())

        longPress("Alpha")
        rule.onNodeWithText("编辑资料").performClick()
        rule.onNodeWithText("名称").performTextReplacement("x/y")
        rule.onNodeWithText("保存").performClick()
        await(rule) { ShadowToast.getTextOfLatestToast() == "漫画重命名失败，请检查目录权限" }
        awaitScan(rule)
        assertTrue(File(dir, "Alpha.cbz").exists())

        // A book whose document is already gone is not deleted: the dialog stays with the failure shown.
        File(dir, "Beta").deleteRecursively()
        longPress("Beta")
        rule.onNodeWithText("删除").performClick()
        confirmDelete()
        await(rule) { ShadowToast.getTextOfLatestToast() == "删除失败，请检查目录权限" }
        rule.onNodeWithText("确认删除").assertIsDisplayed()
    }
}
