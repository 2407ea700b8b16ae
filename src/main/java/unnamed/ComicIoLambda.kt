/*
 * Runs as a suspend lambda with no suspension point: invoke creates a fresh instance and runs
 * invokeSuspend to completion. It deletes through DocumentsContract first. The app's own data is
 * cleaned only after the provider reports success, so a refused or failed delete leaves the prefs
 * and cached files in place.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.provider.DocumentsContract
import kotlin.coroutines.Continuation

/**
 * Deletes a book (the delete dialog's job, on the IO dispatcher): its document, its "<id>_..." prefs,
 * its thumbnails and its reader and cover copies. True only when the document is gone.
 */
class ComicIoLambda(
    val appContext: Context,
    val book: ComicBook,
    val prefs: SharedPreferences,
    completion: Continuation<Any?>?,
    arity: Int,
) : SuspendLambda(arity, completion), Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ComicIoLambda(appContext, book, prefs, completion as Continuation<Any?>, 2)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as ComicIoLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        try {
            // A false return and any exception both count as failure; only the exception is
            // logged.
            if (!DocumentsContract.deleteDocument(appContext.contentResolver, book.uri)) return false
        } catch (e: Exception) {
            ComicLog.log("ComicIo: delete FAILED, book=${book.name}, error=$e")
            return false
        }
        val editor = prefs.edit()
        for (key in prefs.all.keys) {
            // Uses the same exact-suffix test as the rename, so another book whose id merely
            // begins with this id keeps its keys.
            if (AppHelpers.isBookKey(key, book.id)) editor.remove(key)
        }
        editor.apply()
        // Cached names carry the id's String.hashCode, the same scheme that
        // AppHelpers.replaceBookId renames.
        val hash = "_" + book.id.hashCode()
        for (dir in listOf(appContext.filesDir, appContext.cacheDir)) {
            for (file in dir.listFiles() ?: emptyArray()) {
                if (file.name.startsWith("thumb${hash}_v") || file.name == "reader$hash.zip" || file.name == "cover$hash.zip") {
                    file.delete()
                }
            }
        }
        return true
    }
}
