/*
 * Subclasses supply prepare and compute. The owner holds two Compose states that both start at
 * null, one inside Holder and one as summary. The companion's static functions only forward to the
 * instance methods.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf

/** ValueUpdateCoroutine's owner: it prepares, computes a value, and shows it in its state holder and summary. */
abstract class ValueOwner {
    @JvmField val stateHolder = Holder()
    @JvmField val summary = mutableStateOf<Any?>(null)

    abstract fun prepare()

    abstract fun compute(value: Any?): Any?

    class Holder {
        @JvmField val state = mutableStateOf<Any?>(null)
    }

    companion object {
        @JvmStatic
        fun prepare(owner: ValueOwner) = owner.prepare()

        @JvmStatic
        fun compute(owner: ValueOwner, value: Any?) = owner.compute(value)
    }
}
