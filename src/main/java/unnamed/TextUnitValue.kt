/*
 * Reads a packed TextUnit Long: type keeps the masked bits in place, and numericValue reinterprets
 * the low 32 bits as a float.
 */
package unnamed

/** A packed TextUnit: the type in bits 32-39 (0 unspecified, 1 sp, 2 em), the float in the low 32 bits. */
class TextUnitValue(@JvmField val packed: Long) {
    companion object {
        @JvmStatic fun same(a: Long, b: Long) = a == b
        @JvmStatic fun type(packed: Long) = packed and 0xFF00000000L
        @JvmStatic fun numericValue(packed: Long) = Float.fromBits(packed.toInt())
    }
}

enum class UnitType {
    Unspecified, Sp, Em;

    companion object {
        @JvmStatic fun matches(a: Long, b: Long) = a == b
        /**
         * Shifts the type bits down to index the entries, so 0x200000000 gives 2, which is Em; any
         * index above 2 throws.
         */
        @JvmStatic fun describe(type: Long) = values()[(type ushr 32).toInt()].name
    }
}
