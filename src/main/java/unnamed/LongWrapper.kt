/*
 * Lets Java work with Compose colours as plain longs. The companion rebuilds a Color from a long
 * to read its channels or compare two colours, and exposes fixed colours as their packed values.
 */
package unnamed

import androidx.compose.ui.graphics.Color

/** A packed Compose Color (Color's own members have mangled names in Java). */
class LongWrapper(@JvmField val value: Long) {
    companion object {
        /**
         * Stored as the raw 64 bits, so Java can compare it with == against other packed longs.
         */
        @JvmField val UNSPECIFIED = Color.Unspecified.value.toLong()
        @JvmField val DEFAULT_TEXT = Color.Black.value.toLong()

        /**
         * toULong keeps every bit, so any long taken from these fields rebuilds exactly the same
         * Color.
         */
        @JvmStatic fun red(color: Long) = Color(color.toULong()).red
        @JvmStatic fun green(color: Long) = Color(color.toULong()).green
        @JvmStatic fun blue(color: Long) = Color(color.toULong()).blue
        @JvmStatic fun alpha(color: Long) = Color(color.toULong()).alpha
        @JvmStatic fun equalsColor(a: Long, b: Long) = Color(a.toULong()) == Color(b.toULong())

        /** Colour of dialog titles. */
        @JvmField val dialogTitleColor = Color(0xFFEDEDF5).value.toLong()
    }
}
