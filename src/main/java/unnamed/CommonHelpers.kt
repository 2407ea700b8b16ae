/*
 * Builds a name by joining a prefix, a number and a suffix.
 */
package unnamed

object CommonHelpers {
    /** A cache file name: "gif_" + 42 + ".gif". */
    @JvmStatic
    fun affixNumber(number: Int, prefix: String, suffix: String): String = prefix + number + suffix
}
