/*
 * Describes a marquee modifier whose node gets an initial delay, spacing and velocity; toString
 * and hashCode also report fixed values of 3 iterations and a 1200 ms delay. create builds a fresh
 * MarqueeModifierNode. update reuses an existing node, writing spacing and immediate mode into its
 * states on every call.
 */
package unnamed

import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.invalidateMeasurement
import androidx.compose.ui.unit.Dp

internal class MarqueeModifierElement(
    private val initialDelayMillis: Int,
    private val spacing: MarqueeSpacing,
    private val velocity: Float
) : ModifierNodeElement<Modifier.Node>() {
    override fun create(): Modifier.Node =
        MarqueeModifierNode(initialDelayMillis, spacing, velocity)

    override fun update(node: Modifier.Node) {
        val modifierNode = node as MarqueeModifierNode
        modifierNode.spacingState.value = spacing
        modifierNode.animationMode.value = ImmediateMode()

        // Spacing and mode reach the node through states, so only a change in delay or velocity
        // calls invalidateMeasurement.
        if (modifierNode.initialDelayMillis != initialDelayMillis ||
            Dp(modifierNode.velocity) != Dp(velocity)
        ) {
            modifierNode.initialDelayMillis = initialDelayMillis
            modifierNode.velocity = velocity
            modifierNode.invalidateMeasurement()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarqueeModifierElement) return false

        return initialDelayMillis == other.initialDelayMillis &&
                spacing == other.spacing &&
                Dp(velocity) == Dp(other.velocity)
    }

    override fun hashCode(): Int {
        // The fixed 3, 0 and 1200 are mixed in before the real fields, so every element's hash
        // gets the same start; equals compares only the three constructor values.
        var result = 3.hashCode() * 31
        result = DataClassHelper.mixInt(0, result, 31)
        result = DataClassHelper.mixInt(1200, result, 31)
        result = DataClassHelper.mixInt(initialDelayMillis, result, 31)
        result = (spacing.hashCode() + result) * 31
        return velocity.hashCode() + result
    }

    override fun toString(): String {
        return "MarqueeModifierElement(iterations=3, animationMode=Immediately, " +
                "delayMillis=1200, initialDelayMillis=$initialDelayMillis, " +
                "spacing=$spacing, velocity=${Dp(velocity)})"
    }
}
