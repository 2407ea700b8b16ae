/*
 * Wraps a RunTarget as a no-argument function that calls target.execute() and returns Unit; both
 * branches of the kind switch do the same, so kind does not change behavior.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TargetRunnable implements Function0 {
    public final int kind;
    public final RunTarget target;

    public TargetRunnable(RunTarget target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                this.target.execute();
                return Unit.INSTANCE;
            }
            default: {
                this.target.execute();
                return Unit.INSTANCE;
            }
        }
    }
}
