package unnamed

/**
 * Launchable wrappers that run the node's primary or secondary job.
 */
fun primaryJobTask(node: DelegatingNode): suspend TaskScope.() -> Unit = {
    DelegatingNode.runPrimaryJob(node)
}

fun secondaryJobTask(node: DelegatingNode): suspend TaskScope.() -> Unit = {
    DelegatingNode.runSecondaryJob(node)
}
