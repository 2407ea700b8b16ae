/*
 * Wraps an optional StateHolder as a ValueNode and passes the value on update. Elements compare
 * and hash by that value, and a null value hashes to 0.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

internal class ValueNodeElement(val value: StateHolder?) : ModifierNodeElement<ValueNode>() {
    override fun create(): ValueNode = ValueNode(value, 1, null)
    override fun update(node: ValueNode) {
        node.updateValue(value)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueNodeElement) return false

        return value == other.value
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }
}
