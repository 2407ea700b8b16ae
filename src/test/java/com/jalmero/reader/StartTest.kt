/*
 * Checks app start and the crash handler. At start the main title shows and the runtime log
 * records onCreate and the start event. The installed CrashLogHandler writes a crash log holding
 * the thread and the exception, then passes the exception on.
 */
package com.jalmero.reader

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ComicLog
import unnamed.CrashLogHandler
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Declared first so that it captures the default handler before init replaces it; restore puts
     * it back after each test.
     */
    private val previous = Thread.getDefaultUncaughtExceptionHandler()
    private var handedOn: Throwable? = null

    init {
        // Installed before the rule launches the activity, so the handler set up at start finds
        // this lambda as the default; handedOn records whatever reaches it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn = e }
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun restore() = Thread.setDefaultUncaughtExceptionHandler(previous)

    @Test
    fun startsWithMainScreenAndLogs() {
        rule.onNodeWithText("JalmeRo 漫画").assertIsDisplayed()
        val runtimeLog = File(rule.activity.filesDir, "runtime_log.txt").readText()
        assertTrue(runtimeLog, runtimeLog.contains("MainActivity.onCreate") && runtimeLog.contains("EVENT AppStart"))
    }

    @Test
    fun crashIsWrittenAndHandedOn() {
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(handler is CrashLogHandler)
        val crash = IllegalStateException("boom")
        handler!!.uncaughtException(Thread.currentThread(), crash)
        val crashLog = File(ComicLog.crashLogPath!!).readText()
        assertTrue(crashLog, crashLog.contains("thread=") && crashLog.contains("IllegalStateException: boom"))
        assertSame(crash, handedOn)
    }
}
