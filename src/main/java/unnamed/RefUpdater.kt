/*
 * Each call overwrites ref.element, so the ref keeps the latest value passed.
 */
package unnamed

import kotlin.jvm.internal.Ref

/** Keeps the value it is called with in [ref]. */
class RefUpdater(val kind: Int, val ref: Ref.ObjectRef<Any?>) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        ref.element = value
    }
}
