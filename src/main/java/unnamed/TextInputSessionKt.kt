/*
 * Starts a platform text input session for a modifier node through its owner. It does so only when
 * the node is attached and no inputHandler value is supplied in its layout node's composition
 * locals.
 */
package unnamed

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.PlatformTextInputModifierNode
import androidx.compose.ui.platform.PlatformTextInputSessionScope

val inputHandler = staticCompositionLocalOf<Any?> { null }

suspend fun PlatformTextInputModifierNode.establishTextInputSession(session: suspend PlatformTextInputSessionScope.() -> Nothing) {
    // For an unattached node, Errors.illegalState is called and no session is started.
    if (!node.isAttached) {
        Errors.illegalState("establishTextInputSession called from an unattached node")
        return
    }
    val owner = NodeUtils.requireOwner(this)
    val localMap = NodeUtils.requireLayoutNode(this).localMap
    // The session is only started when no handler is provided for this node.
    if (LocalLookup.read(localMap, inputHandler) == null) {
        owner.startTextInputSession(session)
        return
    }
    Errors.failUnsupported()
}

/**
 * Assumes the owner is an OwnerView; any other OwnerHandle fails the cast.
 */
suspend fun OwnerHandle.startTextInputSession(session: suspend PlatformTextInputSessionScope.() -> Nothing) {
    (this as OwnerView).textInputSession(session)
}
