/*
 * Runs a request handler inside a coroutine. The block captures the request and two states, and
 * its body calls RequestHandler.handle once with them, without ever suspending. create copies the
 * captured values onto a fresh instance for each start, so the same block can be launched again.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation

/** Handles one request of conflateRequests with its two states. */
fun interface RequestHandler {
    fun handle(request: Any?, first: MutableState<Any?>, second: MutableState<Any?>)
}

/** The coroutine that hands one request to its handler. */
class LaunchBlock(
    val payload: Any?,
    val handler: RequestHandler,
    val first: MutableState<Any?>,
    val second: MutableState<Any?>,
    completion: Continuation<Any?>?,
    val kind: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        LaunchBlock(payload, handler, first, second, completion as Continuation<Any?>, kind)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as LaunchBlock).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure delivered at resume is rethrown before the handler runs.
        result.getOrThrow()
        handler.handle(payload, first, second)
        return Unit
    }
}
