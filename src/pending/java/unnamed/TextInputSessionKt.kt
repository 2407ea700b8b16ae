package unnamed

val inputHandler = InputHandler(TextInputDefaults.Default)

suspend fun TextInputModifierNode.establishTextInputSession(session: LaunchBlock) {
    // Stops here so requireOwner and requireLayoutNode are never reached on an unattached node.
    if (!node.isAttached) {
        Errors.illegalState("establishTextInputSession called from an unattached node")
        return
    }
    val owner = NodeUtils.requireOwner(this)
    val localMap = NodeUtils.requireLayoutNode(this).localMap as LocalValueMap
    // The session is only started when no handler is provided for this node.
    if (LocalLookup.read(localMap, inputHandler) == null) {
        owner.startTextInputSession(session)
        return
    }
    // Reached only when a handler is present for this node, so no session is started.
    Errors.failUnsupported()
}

suspend fun OwnerHandle.startTextInputSession(session: (Any?, Any?) -> Any?) {
    (this as OwnerView).textInputSession(session)
}
