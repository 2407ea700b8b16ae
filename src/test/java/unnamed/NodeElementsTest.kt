/*
 * Checks the modifier elements used as node factories: create builds a node from the element's
 * fields, update pushes new fields into an existing node, and equals and hashCode decide whether a
 * node needs updating. The keyed element leaves its block out of equality, and the node-factory
 * element moves its node link from the old holder to the new one.
 */
package unnamed

import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class NodeElementsTest {
    private val spacing = MarqueeSpacing(8.dp)

    @Test
    fun marqueeCreatesUpdatesAndComparesByDelaySpacingAndVelocity() {
        // The arguments are the initial delay in milliseconds, the spacing and the velocity.
        val element = MarqueeModifierElement(100, spacing, 30f)
        val node = element.create() as MarqueeModifierNode
        assertEquals(100, node.initialDelayMillis)
        // A new node starts in ImmediateMode.
        assertEquals(ImmediateMode(), node.animationMode.value)
        val other = MarqueeSpacing(4.dp)
        // Updating with a different spacing writes it into the node's spacing state; the node
        // itself is reused.
        MarqueeModifierElement(100, other, 30f).update(node)
        assertSame(other, node.spacingState.value)
        assertEquals(element, MarqueeModifierElement(100, spacing, 30f))
        assertEquals(element.hashCode(), MarqueeModifierElement(100, spacing, 30f).hashCode())
        // Velocity takes part in equality, so 30 and 31 give different elements.
        assertNotEquals(element, MarqueeModifierElement(100, spacing, 31f))
        // Velocity is printed as a float with a "dp" suffix.
        assertTrue(element.toString().endsWith("initialDelayMillis=100, spacing=$spacing, velocity=30.0.dp)"))
    }

    @Test
    fun keyedAndValueElementsCompareWithoutTheirBlocks() {
        val owner = object : NodeOwner {}
        val first: (Any?, Any?) -> Any? = { _, _ -> 1 }
        val second: (Any?, Any?) -> Any? = { _, _ -> 2 }
        val keyed = KeyedNodeElement(owner, first, "k")
        // Elements with different blocks are still equal, because only the owner and the key are
        // compared.
        assertEquals(keyed, KeyedNodeElement(owner, second, "k"))
        assertEquals(keyed.hashCode(), KeyedNodeElement(owner, second, "k").hashCode())
        // The owners are anonymous objects that do not override equals, so a second owner never
        // matches.
        assertNotEquals(keyed, KeyedNodeElement(object : NodeOwner {}, first, "k"))
        val node = keyed.create()
        KeyedNodeElement(owner, second, "k").update(node)
        // Even though the elements compare equal, update still installs the new block as the
        // node's scope.
        assertSame(second, node.scope)

        // An element with no fields equals any other instance of its class.
        assertEquals(MaxPriorityNodeElement(), MaxPriorityNodeElement())
    }

    @Test
    fun nodeFactoryUpdateMovesTheLinkToTheNewHolder() {
        val callback: (Any?) -> Any? = { it }
        val old = NodeHolder()
        val node = NodeFactoryElement(old, callback, null, callback).create() as NodeImpl
        // create does not link the node to its holder, so the test sets the old link by hand.
        old.node = node
        val fresh = NodeHolder()
        NodeFactoryElement(fresh, callback, callback, callback).update(node)
        // Update clears the old holder's link, points the fresh holder at the node and leaves it
        // Detached.
        assertNull(old.node)
        assertSame(node, fresh.node)
        assertEquals(AttachState.Detached, fresh.attachState)
        // The third constructor argument becomes the node's secondary callback.
        assertSame(callback, node.secondaryCallback)
        assertEquals(NodeFactoryElement(fresh, callback, null, callback), NodeFactoryElement(fresh, callback, null, callback))
    }
}
