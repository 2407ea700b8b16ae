/*
 * Compose modifier element that builds a NodeImpl from one NodeHolder and three callbacks. On
 * update it moves an existing node to the new holder and callbacks.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement

internal class NodeFactoryElement(
    val holder: NodeHolder,
    val primaryCallback: (Any?) -> Any?,
    val secondaryCallback: ((Any?) -> Any?)?,
    val tertiaryCallback: (Any?) -> Any?,
) : ModifierNodeElement<Modifier.Node>(
) {
    override fun create(): Modifier.Node {
        return NodeImpl(holder, primaryCallback, secondaryCallback, tertiaryCallback)
    }

    /**
     * The old holder is unlinked before the new one is linked. If the holder is unchanged, its node
     * is cleared and then set back to target.
     */
    override fun update(node: Modifier.Node) {
        val target = node as NodeImpl
        // Clearing the old holder first keeps an old holder from pointing at a node it no longer
        // owns.
        target.holder.node = null
        target.holder = holder
        holder.node = target
        // The new holder's attach state is taken from the node's current isAttached, not assumed.
        holder.attachState = if (target.isAttached) AttachState.Attached else AttachState.Detached
        target.primaryCallback = primaryCallback
        target.secondaryCallback = secondaryCallback
        target.tertiaryCallback = tertiaryCallback
    }

    override fun hashCode(): Int {
        var result = holder.hashCode()
        result = 31 * result + primaryCallback.hashCode()
        result = 31 * result + (secondaryCallback?.hashCode() ?: 0)
        result = 31 * result + tertiaryCallback.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NodeFactoryElement) return false
        // Each part is compared by identity, so a new lambda instance counts as a change and
        // triggers update. Identical references always hash alike, so hashCode agrees with this.
        return holder === other.holder && primaryCallback === other.primaryCallback && secondaryCallback === other.secondaryCallback && tertiaryCallback === other.tertiaryCallback
    }
}
