/*
 * Builds and refreshes a KeyedNode from an owner and a scope block. Owner identity and key decide
 * whether two elements count as the same.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

internal class KeyedNodeElement(
    val owner: NodeOwner,
    val scope: (Any?, Any?) -> Any?,
    val key: Any,
) : ModifierNodeElement<KeyedNode>() {
    override fun create(): KeyedNode {
        val node = KeyedNode()
        node.owner = owner
        node.scope = scope
        return node
    }

    /**
     * Only owner and scope are copied; the key stays on the element and is never handed to the
     * node, not even in create.
     */
    override fun update(node: KeyedNode) {
        node.owner = owner
        node.scope = scope
    }

    // The scope block takes no part in equality.
    override fun equals(other: Any?): Boolean =
        this === other || (other is KeyedNodeElement && owner === other.owner && key == other.key)

    override fun hashCode(): Int = DataClassHelper.mixBoolean(owner.hashCode() * 31, 31, false) + key.hashCode()
}
