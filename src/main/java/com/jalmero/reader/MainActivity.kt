/*
 * Entry activity that first points ComicLog at two files in the app's private storage and makes
 * CrashLogHandler the default uncaught-exception handler, handing it whichever handler was set
 * before. It then logs start-up, launches activityStarted on the IO dispatcher and sets
 * ComposableRoot as the Compose content.
 */
package com.jalmero.reader

import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ComicLog
import unnamed.ComposableRoot
import unnamed.CrashLogHandler
import java.io.File

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // filesDir is the app's private internal storage, so writing these logs needs no storage
        // permission.
        ComicLog.crashLogPath = File(filesDir, "crash_log.txt").absolutePath
        ComicLog.runtimeLogPath = File(filesDir, "runtime_log.txt").absolutePath
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(CrashLogHandler(previousHandler))
        ComicLog.log("CrashLogger initialized, device=${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}, SDK=${android.os.Build.VERSION.SDK_INT}")

        ComicLog.log("MainActivity.onCreate")
        ComicLog.event("AppStart")
        // lifecycle.coroutineScope is cancelled when the activity is destroyed, which cancels this
        // job too.
        lifecycle.coroutineScope.launch(Dispatchers.IO) { activityStarted() }

        setContent { ComposableRoot() }
    }

    // Background work started with the activity, run on the IO dispatcher.
    private suspend fun activityStarted() {
    }
}
