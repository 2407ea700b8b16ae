/*
 * Wraps DelegatingNode's primary and secondary job runners as coroutine blocks bound to one given
 * node.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

fun primaryJobTask(node: DelegatingNode): suspend CoroutineScope.() -> Unit = {
    DelegatingNode.runPrimaryJob(node)
}

fun secondaryJobTask(node: DelegatingNode): suspend CoroutineScope.() -> Unit = {
    DelegatingNode.runSecondaryJob(node)
}
