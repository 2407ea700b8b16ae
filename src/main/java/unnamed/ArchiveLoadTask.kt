/*
 * Runs as a two-argument suspend lambda. invoke builds a fresh instance through create and starts
 * it. invokeSuspend is a two-state machine that is resumed with the copy's outcome whenever
 * copyUriToFile suspends.
 */
package unnamed

import android.content.Context
import android.net.Uri
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Reads a text book that is an archive: state 0 copies the document into cacheFile (waiting on the
 * cache limiter), state 1 reads the copy, kind 1 as EPUB chapters, kind 0 as the AZW3/MOBI page.
 * A failed copy gives an empty list.
 */
class ArchiveLoadTask(
    val appContext: Context,
    val uri: Uri,
    val cacheFile: File,
    completion: Continuation<Any?>?,
    val kind: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var state = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ArchiveLoadTask(appContext, uri, cacheFile, completion as Continuation<Any?>, kind)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as ArchiveLoadTask).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val copied: Any?
        if (state == 0) {
            result.getOrThrow()
            // The state is advanced before the call, so a resumption after COROUTINE_SUSPENDED
            // lands in the else branch carrying the copy's result.
            state = 1
            copied = EpubMetadataReader.copyUriToFile(appContext, uri, cacheFile, this)
            if (copied === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        } else {
            // getOrThrow rethrows a failed copy instead of falling through to the empty list.
            copied = result.getOrThrow()
        }
        // Anything other than true yields an empty list, and cacheFile is then not read.
        if (copied != true) {
            return emptyList<ChapterItem>()
        }
        return if (kind == 1) EpubMetadataReader.readEpubEntries(cacheFile)
        else MobiPageLoader(cacheFile, null, 1).invokeSuspend(Result.success(Unit))
    }
}
