/*
 * Draws the delete button's row content as a composable lambda that Java can call. The label
 * follows the busy flag, so it changes while a deletion runs.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** The delete button's label: "删除中…" while the deletion runs. */
public final class ButtonLabelLambda implements Function3<Object, Object, Object, Object> {
    public final MutableState busy;
    public final int kind;

    public ButtonLabelLambda(MutableState busy, int kind) {
        this.busy = busy;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object rowScope, Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // When (changed & 17) equals 16, the caller reported the inputs as unchanged, and
        // shouldExecute may allow skipping. Otherwise the label is emitted again.
        if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            String label = Boolean.TRUE.equals(busy.getValue()) ? "删除中…" : "删除";
            ComposeCalls.text(label, null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
