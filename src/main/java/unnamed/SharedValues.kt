/*
 * Any() equals only itself, so emptyCover works as a unique marker object.
 */
package unnamed

object SharedValues {
    /** The cover of a book that has none: shown as the plain cover. */
    @JvmField
    val emptyCover = Any()
}
