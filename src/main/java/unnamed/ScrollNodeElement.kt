package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement

internal class ScrollNodeElement(
    val block: (Any?) -> Any?,
) : ModifierNodeElement<Modifier.Node>(
) {
    /**
     * Equality is by identity of block.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScrollNodeElement) return false
        return block === other.block
    }

    override fun hashCode(): Int {
        return block.hashCode()
    }

    override fun create(): Modifier.Node {
        return ScrollNode(ResultHolder(), block)
    }

    /**
     * clearResult runs after the block is replaced, so it sees the new one.
     */
    override fun update(node: Modifier.Node) {
        val target = node as ScrollNode
        target.block = block
        target.clearResult()
    }
}
