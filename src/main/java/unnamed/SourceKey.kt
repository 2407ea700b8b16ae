package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement

internal data class SourceKey(
    val listener: () -> Unit
) : ModifierNodeElement<Modifier.Node>() {

    override fun create(): Modifier.Node = ct1(listener)

    /**
     * Reuses the node, which must be a ct1, and swaps only the listener.
     */
    override fun update(node: Modifier.Node) {
        (node as ct1).t = listener
    }
}
