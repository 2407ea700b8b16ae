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

class ValueNode(var value: StateHolder?, val kind: Int, val extra: Any?) : Modifier.Node() {
    fun updateValue(value: StateHolder?) {
        this.value = value
    }
}

enum class AttachState { Attached, Detached }

/** Links NodeFactoryElement's node (d) and whether that node is attached (e). */
class NodeHolder {
    var d: NodeImpl? = null
    var e = AttachState.Detached
}

class NodeImpl(var t: NodeHolder, var u: (Any?) -> Any?, var v: ((Any?) -> Any?)?, var w: (Any?) -> Any?) : Modifier.Node()

/** FlowSupplierHolder's node: holds the source (t) and delegates to the node G0 is given. */
class c3 : androidx.compose.ui.node.DelegatingNode() {
    var t: ((Any?, Any?) -> Any?)? = null

    fun G0(node: Modifier.Node) {
        delegate(node)
    }
}

class a3 : Modifier.Node() {
    var r: Any? = null
}

class v(val kind: Int, val node: c3)

/** ScrollNodeElement's node: its block (t) and what the block built (g), which G0 drops when the block changes. */
class gl {
    var result: Any? = null
}

class fl(val g: gl, var t: (Any?) -> Any?) : Modifier.Node() {
    fun G0() {
        g.result = null
    }
}

class ct1(var t: () -> Unit) : Modifier.Node()

interface fo0
interface qj
interface o31

class eo0 : Modifier.Node() {
    lateinit var r: fo0
    lateinit var s: qj
    lateinit var t: o31
}

/** MarqueeModifierElement's node (foundation's is internal): its settings; it measures its content as is. */
class MarqueeModifierNode(var initialDelayMillis: Int, spacing: MarqueeSpacing, var velocity: Float) :
    Modifier.Node(), LayoutModifierNode {
    val spacingState = mutableStateOf(spacing)
    val animationMode = mutableStateOf<Any>(ImmediateMode())

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) { placeable.place(0, 0) }
    }
}
