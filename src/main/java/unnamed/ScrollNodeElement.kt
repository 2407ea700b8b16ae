package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement

internal class ScrollNodeElement(
    val stateHolder: (Any?) -> Any?,
) : ModifierNodeElement<Modifier.Node>(
) {
    /**
     * Equality is by identity of stateHolder.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScrollNodeElement) return false
        return stateHolder === other.stateHolder
    }

    override fun hashCode(): Int {
        return stateHolder.hashCode()
    }

    override fun create(): Modifier.Node {
        return fl(gl(), stateHolder)
    }

    /**
     * G0 runs after the holder is replaced, so it sees the new one.
     */
    override fun update(node: Modifier.Node) {
        val target = node as fl
        target.t = stateHolder
        target.G0()
    }
}
