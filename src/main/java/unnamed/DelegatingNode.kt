/*
 * Holds two suspend jobs; the companion functions call one of them on a given node, suspending
 * until it returns.
 */
package unnamed

/** A node with two suspend jobs, which the tasks in DelegatingCoroutine.kt run. */
class DelegatingNode(val primaryJob: suspend () -> Unit, val secondaryJob: suspend () -> Unit) {
    companion object {
        suspend fun runPrimaryJob(node: DelegatingNode) = node.primaryJob()

        suspend fun runSecondaryJob(node: DelegatingNode) = node.secondaryJob()
    }
}
