/*
 * Runs one of two background jobs, chosen by kind. Kind 0 copies a document Uri into a cache file,
 * and it holds a shared Semaphore while it copies. Kind 1 loads a list for a chosen Uri into
 * Compose state and then saves it with BookSyncCoroutine under a key. Each job is a state machine
 * that stores its locals in the generic fields before it may suspend and reads them back when
 * invokeSuspend resumes it. So the meaning of a field depends on both kind and state.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class LocalBookCacheJob : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * 0 routes invokeSuspend to copyZipToCache, and any other value routes it to
     * saveLocalBooksSnapshot. Only the constructors set it.
     */
    val kind: Int
    /**
     * Uri kept across a suspension, for either kind.
     */
    var savedUri: Uri? = null
    /**
     * Kind 0: output file name, used for logging. Kind 1: the snapshot key.
     */
    var fileName: String? = null
    /**
     * Kind 0 uses 0 and 1; kind 1 uses 0, 1 and 2.
     */
    var state: Int = 0
    val uri: Uri?
    var appContext: Context? = null
    /**
     * Kind 1: the save-requested flag state. Kind 0: the Semaphore, stored before acquiring it.
     */
    var firstArg: Any? = null
    /**
     * Kind 1: the state holding the snapshot key. Kind 0: the Context.
     */
    val secondArg: Any?
    var thirdArg: Any? = null
    /**
     * SharedPreferences for kind 1, the target File for kind 0.
     */
    val preferencesOrFile: Any?

    constructor(
        uri: Uri?,
        context: Context?,
        saveRequested: MutableState<Any?>?,
        snapshotKey: MutableState<Any?>?,
        books: MutableState<Any?>?,
        preferences: SharedPreferences?,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        kind = 1
        this.uri = uri
        this.appContext = context
        this.firstArg = saveRequested
        this.secondArg = snapshotKey
        this.thirdArg = books
        preferencesOrFile = preferences
    }

    /**
     * For kind 0 the target file goes in preferencesOrFile and the context in secondArg, not in
     * appContext. The create function casts them back from those same fields.
     */
    constructor(file: File?, context: Context?, uri: Uri?, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 0
        preferencesOrFile = file
        secondArg = context
        this.uri = uri
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The copy keeps its kind's role. Its state and scratch fields start fresh.
        return when (kind) {
        0 -> LocalBookCacheJob(
            preferencesOrFile as File?,
            secondArg as Context?,
            uri,
            completion as Continuation<Any?>,
        )
        else -> LocalBookCacheJob(
            uri,
            appContext,
            firstArg as MutableState<Any?>?,
            secondArg as MutableState<Any?>?,
            thirdArg as MutableState<Any?>?,
            preferencesOrFile as SharedPreferences?,
            completion as Continuation<Any?>,
        )
    }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The first argument is ignored; the second is the Continuation for the final result.
        return (create(p1, p2 as Continuation<*>) as LocalBookCacheJob).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (kind) {
        0 -> copyZipToCache(result)
        else -> saveLocalBooksSnapshot(result)
    }
    }

    /**
     * Returns true for a cache hit or a finished copy, false for a failure, or COROUTINE_SUSPENDED
     * while waiting for the limiter.
     */
    private fun copyZipToCache(result: Result<Any?>): Any? {
        var zipContext = secondArg as Context?
        var outFile = preferencesOrFile as File
        var zipUri = uri
        val fileName: String?
        val limiter: Semaphore
        // State 1 means the limiter was acquired after a suspension, so the locals are read back
        // from the fields set before it.
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            outFile = thirdArg as File
            zipUri = savedUri
            zipContext = appContext
            limiter = firstArg as Semaphore
            fileName = this.fileName
            // A failed acquire rethrows here. This comes before the try whose finally releases the
            // limiter.
            result.getOrThrow()
        } else {
            result.getOrThrow()
            fileName = outFile.name
            ComicLog.log("copyZipToCache: start, file=$fileName")

            try {
                val context = zipContext!!
                val documentUri = zipUri!!
                val resolver = context.contentResolver
                // Size of the source document, 0 when unknown
                var totalBytes = 0L
                var cursor: Cursor? = null
                try {
                    // A null cursor throws at the next line, which is logged like a failed query.
                    // totalBytes then stays 0, meaning unknown.
                    cursor = resolver.query(documentUri, arrayOf("_size"), null, null, null)
                    if (cursor!!.moveToFirst() && !cursor.isNull(0)) {
                        totalBytes = cursor.getLong(0)
                    }
                } catch (e: Exception) {
                    Log.w("DocumentFile", "Failed query: $e")
                } finally {
                    cursor?.close()
                }

                if (outFile.exists() && outFile.length() > 0) {
                    // An unknown size accepts any non-empty file. With totalBytes 10000 and a
                    // 5000-byte file, the code goes on to copy. With totalBytes 0 and a 5000-byte
                    // file, the cached file is used.
                    if (totalBytes <= 0L || outFile.length() == totalBytes) {
                        outFile.setLastModified(System.currentTimeMillis())
                        EpubMetadataReader.trimZipCache(zipContext, outFile)
                        ComicLog.log("copyZipToCache: cache hit (fast path), file=$fileName")
                        return true
                    }
                }
            } catch (e: Exception) {
                // A failure before the limiter, such as a null context or Uri, returns false
                // without acquiring.
                return false
            }

            // All kind 0 jobs take permits from this one Semaphore.
            limiter = EpubMetadataReader.copyLimiter
            // Everything the copy needs is moved into fields before acquire, because a suspension
            // leaves this method and the resume re-enters at state 1.
            this.fileName = fileName
            firstArg = limiter
            appContext = zipContext
            savedUri = zipUri
            thirdArg = outFile
            state = 1
            if (suspend { limiter.acquire() }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }

        // Stays true for a hit or a completed copy; set false on a null stream or an exception.
        var copied = true
        try {
            try {
                val context = zipContext!!
                val documentUri = zipUri!!
                val resolver = context.contentResolver
                // The size is queried again because the file may have changed while this job
                // waited.
                var totalBytes = 0L
                var cursor: Cursor? = null
                try {
                    cursor = resolver.query(documentUri, arrayOf("_size"), null, null, null)
                    if (cursor!!.moveToFirst() && !cursor.isNull(0)) {
                        totalBytes = cursor.getLong(0)
                    }
                } catch (e: Exception) {
                    Log.w("DocumentFile", "Failed query: $e")
                } finally {
                    cursor?.close()
                }

                // Another job may have filled the cache while waiting for the limiter
                if (outFile.exists() && outFile.length() > 0 && (totalBytes <= 0L || outFile.length() == totalBytes)) {
                    outFile.setLastModified(System.currentTimeMillis())
                    EpubMetadataReader.trimZipCache(zipContext, outFile)
                    ComicLog.log("copyZipToCache: cache hit (2nd check), file=$fileName")
                } else {
                    val startTime = System.currentTimeMillis()
                    // Integer division truncates, e.g. 5000000 bytes logs as 4MB.
                    ComicLog.log("copyZipToCache: copying ${totalBytes / 1024L / 1024L}MB, file=$fileName")
                    ComicLog.timing("copyZipToCache:beforeCopy")
                    val inputStream = zipContext!!.contentResolver.openInputStream(zipUri)
                    // No stream means false, and the existing file is left untouched.
                    if (inputStream == null) {
                        copied = false
                    } else {
                        // use closes both streams even if copyTo throws. FileOutputStream replaces
                        // any previous contents of outFile.
                        inputStream.use { input ->
                            FileOutputStream(outFile).use { output ->
                                input.copyTo(output)
                            }
                        }

                        outFile.setLastModified(System.currentTimeMillis())
                        EpubMetadataReader.trimZipCache(zipContext, outFile)
                        val elapsed = System.currentTimeMillis() - startTime
                        ComicLog.log("copyZipToCache: done, file=$fileName, took ${elapsed}ms")
                        ComicLog.timing("copyZipToCache:afterCopy")
                    }
                }
            } catch (e: Exception) {
                // Copy errors become false here, and a partial copy is deleted so that no later
                // run takes it for a cache hit. The limiter is still released by the outer finally.
                ComicLog.log("copyZipToCache: FAILED, file=$fileName, error=${e.message}")
                outFile.delete()
                copied = false
            }
            // The value is taken before the finally block releases the limiter.
            return copied
        } finally {
            // The limiter is released on every path past the acquire: a hit, a copy, a null stream
            // or a caught failure.
            limiter.release()
        }
    }

    /**
     * Returns Unit when done or COROUTINE_SUSPENDED. State 1 waits for the list and state 2 waits
     * for the save.
     */
    private fun saveLocalBooksSnapshot(result: Result<Any?>): Any? {
        val booksState = thirdArg as MutableState<Any?>
        val saveRequested = firstArg as MutableState<Any?>
        var selectedLocalUri = uri
        val snapshotKey: String?
        val loaded: Any?
        if (state != 0) {
            if (state != 1) {
                // Resumed after the save: the result is checked before the request flag is
                // cleared.
                if (state == 2) {
                    result.getOrThrow()
                    ComicLog.log("MainAppScreen: saveLocalBooksSnapshot done")
                    saveRequested.value = false
                    return Unit
                }
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // Resumed after loading: the key and Uri come back from the fields set in state 0.
            snapshotKey = fileName
            selectedLocalUri = savedUri
            loaded = result.getOrThrow()
        } else {
            result.getOrThrow()
            // Nothing runs unless a save is requested and a Uri is set. On both early returns the
            // flag is left as it is. The cast throws if the flag holds null.
            if (!(saveRequested.value as Boolean) || selectedLocalUri == null) {
                return Unit
            }
            snapshotKey = (secondArg as MutableState<Any?>).value as String?
            if (snapshotKey == null) {
                return Unit
            }
            // The key and Uri are stored before the load may suspend.
            savedUri = selectedLocalUri
            fileName = snapshotKey
            state = 1
            val task = DocumentLoadTask(selectedLocalUri, appContext!!, null)
            loaded = suspend { withContext(Dispatchers.IO, task as suspend CoroutineScope.() -> Any?) }.startCoroutineUninterceptedOrReturn(this)
            if (loaded === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        // The loaded list is published to the UI before it is saved.
        val scannedBooks = loaded as List<*>
        booksState.value = scannedBooks
        ComicLog.log(
            "MainAppScreen: saveLocalBooksSnapshot start, ${(booksState.value as List<*>).size} books"
        )
        val prefs = preferencesOrFile as SharedPreferences
        val saveTask = BookSyncCoroutine(prefs, snapshotKey, selectedLocalUri, scannedBooks, null, 1)
        // Cleared because the state 2 resume reads neither field.
        savedUri = null
        fileName = null
        state = 2
        if (suspend { withContext(Dispatchers.IO, saveTask as suspend CoroutineScope.() -> Any?) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        ComicLog.log("MainAppScreen: saveLocalBooksSnapshot done")
        // The request flag is reset only after the save has finished, whether it finished at once
        // or after a resume at state 2.
        saveRequested.value = false
        return Unit
    }
}
