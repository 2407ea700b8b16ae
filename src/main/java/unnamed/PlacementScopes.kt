/*
 * Describes layout scopes and their alignment-line values. DensityProvider answers density, font
 * scale, direction and measured width, and gives NaN for alignments it cannot resolve.
 * LayoutNodeScope wraps a Density, links to its parent scope and records which nodes read each
 * alignment Constraint. Cache pairs constraints with values by index. Owner reaches the root's
 * measured width through Root, Delegate and Pass.
 */
package unnamed

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/** The density, direction, measured width and alignment values that DelegatingDensity answers for. */
abstract class DensityProvider {
    abstract fun getDensity(): Float
    abstract fun getFontScale(): Float
    abstract fun getLayoutDirection(): LayoutDirection
    abstract fun getMeasuredWidth(): Int

    /** No scope provides a value for the alignment: NaN. */
    open fun resolveAlignment(constraint: Constraint): Float = Float.NaN
}

/** An alignment line: an optional resolver, else values cached on the scopes; orientation 0 is horizontal. */
class Constraint(@JvmField val resolver: Function2<Any?, Any?, Any?>?, @JvmField val orientation: Int)

/** Alignment values cached on a scope, at the index of their Constraint. */
class Cache(@JvmField val keys: Array<Constraint>, @JvmField val values: FloatArray)

/** Coordinates: the size packs width and height, positions pack x and y (float bits, high and low). */
interface Measured {
    fun getSize(): Long
    fun localPositionOf(source: Measured, position: Long): Long
}

/** A layout node's scope: its density, its parent and the alignment values cached on it. */
class LayoutNodeScope(
    private val density: Density,
    val layoutDirection: LayoutDirection,
    val layoutNode: Any?,
    val parentScope: LayoutNodeScope?,
    val coordinates: Measured,
    val measuredWidth: Int,
) {
    @JvmField var detached = false
    @JvmField var alignmentCache: Cache? = null

    /** The nodes that read each alignment through this scope. */
    val alignmentReaders = HashMap<Constraint, MutableSet<Any?>>()

    fun getDensity() = density.density
    fun getFontScale() = density.fontScale
    fun recordAlignmentUse(node: Any?, constraint: Constraint) {
        // getOrPut creates the set on first use, and the set ignores duplicates; for example, two
        // reads of one alignment by the same node are recorded once.
        alignmentReaders.getOrPut(constraint) { HashSet() }.add(node)
    }
}

/** The owner of the layout tree: its density and direction, and the root's measured width. */
interface Owner {
    fun getDensity(): Density
    fun getLayoutDirectionValue(): LayoutDirection
    fun getRoot(): Root

    class Root(@JvmField val layoutDelegate: Delegate)
    class Delegate(@JvmField val measurePass: Pass)
    class Pass(@JvmField val width: Int)
}
