/*
 * A coroutine body that copies an archive entry into a cache file once and reuses that file
 * afterward. A non-empty existing file is returned as it is. Otherwise the entry is streamed
 * through EpubMetadataReader.withZipFile into the file. Any exception deletes the file and yields
 * null.
 */
package unnamed

import java.io.File
import kotlin.coroutines.Continuation

/** Copies the GIF entry [path] of the archive [original] into [cacheFile]: the file, or null when it can't. */
class GifCacheTask(
    val cacheFile: File,
    val original: File,
    val path: String,
    completion: Continuation<Any?>?,
    val kind: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        GifCacheTask(cacheFile, original, path, completion as Continuation<Any?>, kind)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as GifCacheTask).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure the coroutine was resumed with is rethrown before any file work starts.
        result.getOrThrow()
        // A zero-length file counts as missing, so an empty leftover is copied over again.
        if (cacheFile.exists() && cacheFile.length() > 0) return cacheFile
        return try {
            EpubMetadataReader.withZipFile(original, EntryCallback(path, 6) { input ->
                cacheFile.outputStream().use { input.copyTo(it) }
                cacheFile
            })
        } catch (e: Exception) {
            // A partial copy would pass the check above next time.
            cacheFile.delete()
            null
        }
    }
}
