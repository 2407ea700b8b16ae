/*
 * Two operations: apply with a continuation and initial value, and transform of one value.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ValueMapper {
    Object apply(Continuation host, Object initialValue);

    Object transform(Object value);
}
