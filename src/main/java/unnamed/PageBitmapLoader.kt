/*
 * Wraps one call to EpubMetadataReader.loadPageBitmap in a coroutine body so it can be launched,
 * and returns whatever that call returns. create copies maxSize, file and entryName onto a fresh
 * instance for each start.
 */
package unnamed

import java.io.File
import kotlin.coroutines.Continuation

/** Decodes one page of an archive (EpubMetadataReader.loadPageBitmap) as a suspend block. */
class PageBitmapLoader(val maxSize: Int, completion: Continuation<Any?>?, val file: File, val entryName: String) :
    SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        PageBitmapLoader(maxSize, completion as Continuation<Any?>, file, entryName)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as PageBitmapLoader).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure delivered at resume is rethrown before decoding begins.
        result.getOrThrow()
        return EpubMetadataReader.loadPageBitmap(maxSize, file, entryName)
    }
}
