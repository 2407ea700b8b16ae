/*
 * An uncaught-exception handler that appends a timestamped stack trace to the crash log when
 * ComicLog has a path, then passes the error on to the previous handler.
 */
package unnamed

import android.util.Log
import java.io.File

/** Writes an uncaught exception to crash_log.txt, then hands it to the handler that was installed before. */
class CrashLogHandler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, error: Throwable) {
        try {
            ComicLog.crashLogPath?.let {
                File(it).appendText("${ComicLog.now()} thread=${thread.name}\n${Log.getStackTraceString(error)}\n")
            }
        } catch (e: Exception) {
            Log.e("CrashLogHandler", "crash log not written", e)
        }
        previous?.uncaughtException(thread, error)
    }
}
