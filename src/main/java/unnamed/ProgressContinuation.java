/*
 * Resumption frame for ProgressRunner.runProgress: each resume stores the value, sets the sign bit
 * of label, and re-enters runProgress with this frame, passing null and 0 for the other arguments.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ProgressContinuation extends InterceptedContinuation {

    public Object value;
    public int label;
    public final ProgressRunner owner;
    public Function1 transform;

    public ProgressContinuation(ProgressRunner owner, InterceptedContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object value) {
        this.value = value;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runProgress(null, 0.0F, null, this);
    }
}
