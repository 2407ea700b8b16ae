/*
 * Declares empty marker interfaces plus ActionHandler, a single-method interface that receives a
 * composable's changed flags, its composer and its action.
 */
package unnamed

import androidx.compose.runtime.Composer

/** Types the library copies only pass around or declare; none of their members are called. */
interface PageRef
interface StateHolder
interface MappedResult
interface ThumbHandle

/** The composable that ComposableActionLambda restarts: called with its changed flags, the composer and its action. */
fun interface ActionHandler {
    fun handle(changed: Int, composer: Composer, action: Function0<Any?>)
}
