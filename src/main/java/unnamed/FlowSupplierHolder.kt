package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement

internal data class FlowSupplierHolder(
    val source: Function2<Any?, Any?, Any?>
) : ModifierNodeElement<Modifier.Node>() {

    /**
     * The output from SourceHandle(2, node) is stored in the delegate before delegateTo receives it.
     */
    override fun create(): Modifier.Node = SourceDelegateNode().also { node ->
        node.source = source
        val handle = SourceHandle(2, node)
        node.delegateTo(HandleNode().also { delegate ->
            delegate.handle = handle
        })
    }

    /**
     * Reuses the node, which must be a SourceDelegateNode, and replaces only source.
     */
    override fun update(node: Modifier.Node) {
        (node as SourceDelegateNode).source = source
    }
}
