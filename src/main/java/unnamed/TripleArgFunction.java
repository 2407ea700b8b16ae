/*
 * Declares a Kotlin Function with one three-argument invoke that takes and returns Object.
 */
package unnamed;

import kotlin.Function;

public interface TripleArgFunction extends Function {
    Object invoke(Object t, Object u, Object v);
}
