package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement

internal data class SourceKey(
    val listener: () -> Unit
) : ModifierNodeElement<Modifier.Node>() {

    override fun create(): Modifier.Node = ListenerNode(listener)

    /**
     * Reuses the node, which must be a ListenerNode, and swaps only the listener.
     */
    override fun update(node: Modifier.Node) {
        (node as ListenerNode).listener = listener
    }
}
