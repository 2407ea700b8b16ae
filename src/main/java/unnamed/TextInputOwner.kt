/*
 * Thin wrappers that let code holding a modifier node read composition locals and start platform
 * text input sessions. Each wrapper only keeps the node and forwards calls to Compose's node APIs.
 */
package unnamed

import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.PlatformTextInputModifierNode
import androidx.compose.ui.platform.PlatformTextInputSessionScope
import androidx.compose.ui.platform.establishTextInputSession as platformTextInputSession

/** A text input node's owner and composition locals, as far as a node outside Compose's own module reaches them. */
object NodeUtils {
    /**
     * Returns a fresh wrapper on each call; no owner is looked up here.
     */
    fun requireOwner(node: PlatformTextInputModifierNode): OwnerHandle = OwnerView(node)

    fun requireLayoutNode(node: DelegatableNode) = LayoutNodeLocals(node)
}

class LayoutNodeLocals(node: DelegatableNode) {
    /**
     * Wraps the same node that LocalLookup.read later inspects.
     */
    val localMap = LocalValueMap(node)
}

class LocalValueMap(val node: DelegatableNode)

object LocalLookup {
    /** The local's current value at the node; a node that consumes no locals reads none. */
    fun <T> read(map: LocalValueMap, local: CompositionLocal<T>): T? =
        (map.node as? CompositionLocalConsumerModifierNode)?.currentValueOf(local)
}

interface OwnerHandle

/** Runs text input sessions through the Compose owner of the node. */
class OwnerView(private val node: PlatformTextInputModifierNode) : OwnerHandle {
    /**
     * The Nothing return type means the call ends only by throwing or never returns.
     */
    suspend fun textInputSession(session: suspend PlatformTextInputSessionScope.() -> Nothing): Nothing =
        node.platformTextInputSession(session)
}
