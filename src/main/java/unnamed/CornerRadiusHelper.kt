/*
 * Lets Java compare and print the packed Long form of a CornerRadius by wrapping each value back
 * into a CornerRadius first.
 */
package unnamed

import androidx.compose.ui.geometry.CornerRadius

/** CornerRadius helpers for Java (its members have mangled names there). */
object CornerRadiusHelper {
    @JvmStatic fun packedEquals(a: Long, b: Long) = CornerRadius(a) == CornerRadius(b)
    @JvmStatic fun formatCornerRadius(radius: Long) = CornerRadius(radius).toString()
}
