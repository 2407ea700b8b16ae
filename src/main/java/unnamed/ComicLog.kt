/*
 * Collects diagnostic lines. log is synchronized, so lines from several threads are written whole
 * and in one order to Logcat, the runtime file and the in-memory list. The file is written only
 * after runtimeLogPath is set, and a write failure becomes a Logcat warning instead of an
 * exception.
 */
package unnamed

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Runtime log: every line goes to Logcat, to runtime_log.txt and to [entries] (the "Debug 日志" dialog). */
object ComicLog {
    private const val TAG = "ComicLog"
    private const val MAX_ENTRIES = 500
    private val startTime = System.currentTimeMillis()

    @JvmField var crashLogPath: String? = null
    @JvmField var runtimeLogPath: String? = null
    @JvmField val entries: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())

    @JvmStatic
    @Synchronized
    fun log(message: String) {
        Log.d(TAG, message)
        val line = now() + " " + message
        runtimeLogPath?.let { path ->
            try {
                File(path).appendText(line + "\n")
            } catch (e: Exception) {
                Log.w(TAG, "runtime log not written: $e")
            }
        }
        entries.add(line)
        // Drops the oldest line, so the list holds only the newest MAX_ENTRIES lines.
        if (entries.size > MAX_ENTRIES) entries.removeAt(0)
    }

    @JvmStatic fun event(name: String) = log("EVENT $name")

    @JvmStatic fun trace(label: String) = log("TRACE $label thread=${Thread.currentThread().name}")

    /**
     * Measured from when this object was first initialised, not from process start.
     */
    @JvmStatic fun timing(label: String) = log("TIMING $label +${System.currentTimeMillis() - startTime}ms")
}
