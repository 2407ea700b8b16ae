/*
 * Both classes take the shape of a two-argument suspend lambda. create copies the captured fields
 * into a new instance bound to the given continuation, and invoke makes that copy and starts it.
 * invokeSuspend returns the result passed in or rethrows its failure, so each start runs on its
 * own copy.
 */
package unnamed

import kotlin.coroutines.Continuation

// RestoreChapterWorker mode 0: its captures and the two jobs it launches on its scope. Nothing in the
// app builds mode 0, so these types have no members and the jobs no bodies.
interface LibraryController
interface ProgressState
interface ActivityHost
interface ChapterStore

class LibraryTask(
    val controller: LibraryController, val progress: ProgressState, val host: ActivityHost,
    completion: Continuation<Any?>?, val kind: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * The first argument is dropped; only the captures and the completion carry over to the copy.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        LibraryTask(controller, progress, host, completion as Continuation<Any?>, kind)

    /**
     * The second argument must be a Continuation, or the cast throws.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as LibraryTask).invokeSuspend(Result.success(Unit))

    /**
     * On a start, invoke passes Result.success(Unit), so the body returns Unit; a failure passed
     * in is rethrown.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
}

class ChapterTask(
    val controller: LibraryController, val store: ChapterStore, completion: Continuation<Any?>?, val kind: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ChapterTask(controller, store, completion as Continuation<Any?>, kind)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as ChapterTask).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
}
