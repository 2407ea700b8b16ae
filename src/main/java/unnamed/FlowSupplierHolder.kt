package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement

internal data class FlowSupplierHolder(
    val source: Function2<Any?, Any?, Any?>
) : ModifierNodeElement<Modifier.Node>() {

    /**
     * The output from v(2, node) is stored in the factory before G0 receives it.
     */
    override fun create(): Modifier.Node = c3().also { node ->
        node.t = source
        val output = v(2, node)
        node.G0(a3().also { factory ->
            factory.r = output
        })
    }

    /**
     * Reuses the node, which must be a c3, and replaces only source.
     */
    override fun update(node: Modifier.Node) {
        (node as c3).t = source
    }
}
