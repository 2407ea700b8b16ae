package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement

internal data class StateKey(
    val key: fo0,
    val root: qj,
    val projection: o31
) : ModifierNodeElement<Modifier.Node>() {

    override fun create(): Modifier.Node = eo0().also { node ->
        node.r = key
        node.s = root
        node.t = projection
    }

    /**
     * Rewrites all three fields so a reused eo0 matches one freshly built by a().
     */
    override fun update(node: Modifier.Node) {
        (node as eo0).apply {
            r = key
            s = root
            t = projection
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
