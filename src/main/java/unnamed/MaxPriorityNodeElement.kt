/*
 * Supplies a MaxPriorityNode that is fixed at UiPriority.Max and enabled and takes no parameters.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

/**
 * Element whose node uses [UiPriority.Max] and is enabled.
 */
internal class MaxPriorityNodeElement : ModifierNodeElement<MaxPriorityNode>() {
    override fun create(): MaxPriorityNode {
        val node = MaxPriorityNode()
        node.priority = UiPriority.Max
        node.enabled = true
        return node
    }

    override fun update(node: MaxPriorityNode) {
        node.priority = UiPriority.Max
        node.enabled = true
    }

    /**
     * Any two instances compare equal, so the hashCode below is a constant built from the same
     * fixed priority and enabled values.
     */
    override fun equals(other: Any?): Boolean = when {
        other === this -> true
        other is MaxPriorityNodeElement -> true
        else -> false
    }

    override fun hashCode(): Int = UiPriority.Max.hashCode() * 31 + true.hashCode()
}
