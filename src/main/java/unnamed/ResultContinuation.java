/*
 * Keeps the suspended state of an ensureScrollSettled call. On resume it stores the result, sets
 * the top bit of resultFlags, and re-enters ensureScrollSettled with itself.
 */
package unnamed;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import kotlin.coroutines.Continuation;

public final class ResultContinuation extends InterceptedContinuation {
    public Object result;

    public int label;
    public LazyGridState scope;
    public int resultFlags;

    public ResultContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultFlags |= Integer.MIN_VALUE;
        return ComposeUtils.ensureScrollSettled(null, null, null, null, 0, this);
    }
}
