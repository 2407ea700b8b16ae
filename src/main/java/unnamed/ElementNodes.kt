/*
 * Mostly plain Modifier.Node holders whose public fields the elements write on create and update;
 * only MarqueeModifierNode takes part in layout, and SourceDelegateNode can attach another node as
 * its delegate. NodeHolder and ResultHolder are objects kept outside the nodes, so element code
 * can read a node's attach state or built result through them.
 */
package unnamed

import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints

// The nodes that the copied modifier elements create and update: each holds what its element sets.

interface NodeOwner

class KeyedNode : Modifier.Node() {
    var owner: NodeOwner? = null
    var scope: ((Any?, Any?) -> Any?)? = null
}

enum class UiPriority { Max }

class MaxPriorityNode : Modifier.Node() {
    var priority = UiPriority.Max
    var enabled = true
}

/**
 * kind and extra are fixed at construction; only value changes, through updateValue.
 */
class ValueNode(var value: StateHolder?, val kind: Int, val extra: Any?) : Modifier.Node() {
    fun updateValue(value: StateHolder?) {
        this.value = value
    }
}

enum class AttachState { Attached, Detached }

/** Links NodeFactoryElement's node and whether that node is attached. */
class NodeHolder {
    var node: NodeImpl? = null
    var attachState = AttachState.Detached
}

/**
 * The holder is passed in so that NodeHolder.node can point back at this node; of the callbacks,
 * only secondaryCallback may be null.
 */
class NodeImpl(var holder: NodeHolder, var primaryCallback: (Any?) -> Any?, var secondaryCallback: ((Any?) -> Any?)?, var tertiaryCallback: (Any?) -> Any?) : Modifier.Node()

/** FlowSupplierHolder's node: holds the source and delegates to the node delegateTo is given. */
class SourceDelegateNode : androidx.compose.ui.node.DelegatingNode() {
    var source: ((Any?, Any?) -> Any?)? = null

    fun delegateTo(node: Modifier.Node) {
        // delegate attaches node to this node's lifecycle; each call adds one more delegate.
        delegate(node)
    }
}

class HandleNode : Modifier.Node() {
    var handle: Any? = null
}

class SourceHandle(val kind: Int, val node: SourceDelegateNode)

/** ScrollNodeElement's node: its block and what the block built, which clearResult drops when the block changes. */
class ResultHolder {
    var result: Any? = null
}

class ScrollNode(val holder: ResultHolder, var block: (Any?) -> Any?) : Modifier.Node() {
    fun clearResult() {
        // Only the holder's result is dropped; block stays, so the next build starts fresh with
        // the current block.
        holder.result = null
    }
}

class ListenerNode(var listener: () -> Unit) : Modifier.Node()

interface StateKeyValue
interface StateKeyRoot
interface StateKeyProjection

class StateKeyNode : Modifier.Node() {
    /**
     * lateinit, so reading any of these before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentKey: StateKeyValue
    lateinit var currentRoot: StateKeyRoot
    lateinit var currentProjection: StateKeyProjection
}

/** MarqueeModifierElement's node (foundation's is internal): its settings; it measures its content as is. */
class MarqueeModifierNode(var initialDelayMillis: Int, spacing: MarqueeSpacing, var velocity: Float) :
    Modifier.Node(), LayoutModifierNode {
    /**
     * Kept in snapshot state, so composition or layout code that reads spacing or mode tracks
     * later changes.
     */
    val spacingState = mutableStateOf(spacing)
    val animationMode = mutableStateOf<Any>(ImmediateMode())

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        // The content is measured with the incoming constraints and placed at 0,0 at its own size,
        // so delay, spacing and velocity don't affect layout here.
        return layout(placeable.width, placeable.height) { placeable.place(0, 0) }
    }
}
