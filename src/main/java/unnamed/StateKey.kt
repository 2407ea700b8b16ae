package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement

internal data class StateKey(
    val key: StateKeyValue,
    val root: StateKeyRoot,
    val projection: StateKeyProjection
) : ModifierNodeElement<Modifier.Node>() {

    override fun create(): Modifier.Node = StateKeyNode().also { node ->
        node.currentKey = key
        node.currentRoot = root
        node.currentProjection = projection
    }

    /**
     * Rewrites all three fields so a reused StateKeyNode matches one freshly built by create().
     */
    override fun update(node: Modifier.Node) {
        (node as StateKeyNode).apply {
            currentKey = key
            currentRoot = root
            currentProjection = projection
        }
    }

    // a constant false flag still takes part in the hash between root and projection
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + root.hashCode()
        result = 31 * result + false.hashCode()
        return 31 * result + projection.hashCode()
    }
}
