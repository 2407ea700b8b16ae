// Stand-in for the Android device: the start command runs MainActivity under Robolectric and prints
// the texts that the screen shows (README, "Start"). With -Dbooks=<folder> the folder is added as a
// shelf through the folder picker (served by FolderDocumentsProvider) and its books are listed.
package com.jalmero.reader

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ComicLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        rule.waitForIdle()
        System.getProperty("books")?.takeIf { it.isNotEmpty() }?.let { path ->
            val folder = File(path).absoluteFile
            FolderDocumentsProvider.register(folder.parentFile!!)
            addShelf(rule, folder)
        }
        println("== screen ==")
        for (node in rule.onAllNodes(hasAnyAncestor(isRoot())).fetchSemanticsNodes()) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        }
    }
}

/** Adds [dir] as a shelf: "添加书架", the folder picker answered with its tree uri, then the scan. */
fun addShelf(rule: AndroidComposeTestRule<*, MainActivity>, dir: File) {
    rule.onNodeWithText("添加书架").performClick()
    val activity = shadowOf(rule.activity)
    activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK,
        Intent().setData(FolderDocumentsProvider.treeUri(dir)))
    awaitScan(rule)
}

/** Waits until the current shelf's scan has ended. */
fun awaitScan(rule: AndroidComposeTestRule<*, MainActivity>) =
    await(rule) { ComicLog.entries.removeIf { "saveLocalBooksSnapshot done" in it || "scan FAILED" in it } }

/** Runs the main looper until [condition] holds (the scans and covers are made on the IO dispatcher). */
fun await(rule: AndroidComposeTestRule<*, MainActivity>, condition: () -> Boolean) {
    for (i in 0 until 300) {
        rule.waitForIdle()
        if (condition()) return rule.waitForIdle()
        Thread.sleep(50)
    }
    throw AssertionError("timed out: " + ComicLog.entries.takeLast(10))
}
