/*
 * Handles a Float value change. On the first call it seeds the state's value from the initial data
 * and marks the state as started. It then applies the value to the page scope and hands the value,
 * together with every other captured field, to ComposeUtils.scrollPageBy. All sixteen fields are
 * set once in the constructor and only read in invoke.
 */
package unnamed;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.material3.SliderColors;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class SliderValueChangeHandler implements Function1 {
    public final SliderState state;
    public final InitialData initialData;
    public final PageScope scope;
    public final int position;
    public final SliderConfig config;
    public final MutableIntState onValueChange;
    public final MutableState onStart;
    public final MutableState onEnd;
    public final MutableState onChangeFinished;
    public final ArrayList steps;
    public final MutableState valueRange;
    public final LazyGridState grid;
    public final MutableState labelState;
    public final MutableIntState startLabel;
    public final MutableIntState endLabel;
    public final SliderColors colors;

    /**
     * The parameter order differs both from the field order and from the argument order of
     * scrollPageBy, so match arguments by name when adding or moving one.
     */
    public SliderValueChangeHandler(
            int position,
            SliderConfig config,
            LazyGridState grid,
            PageScope scope,
            MutableIntState onValueChange,
            MutableIntState startLabel,
            MutableIntState endLabel,
            MutableState onStart,
            MutableState onEnd,
            MutableState onChangeFinished,
            MutableState valueRange,
            MutableState labelState,
            SliderColors colors,
            InitialData initialData,
            SliderState state,
            ArrayList steps) {
        this.state = state;
        this.initialData = initialData;
        this.scope = scope;
        this.position = position;
        this.config = config;
        this.onValueChange = onValueChange;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.onChangeFinished = onChangeFinished;
        this.steps = steps;
        this.valueRange = valueRange;
        this.grid = grid;
        this.labelState = labelState;
        this.startLabel = startLabel;
        this.endLabel = endLabel;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object rawOffset) {
        // A non-Float argument fails here with ClassCastException, and null with
        // NullPointerException.
        float offset = (Float) rawOffset;

        // flag must hold a Boolean. The initial value is copied into valueState only while flag is
        // false, so later calls keep whatever valueState holds.
        if (!((Boolean) this.state.flag.getValue()).booleanValue()) {
            Integer initialValue = this.initialData.value;
            this.state.valueState.setValue(initialValue);
        }

        // Set after the check, so the seeding above happens once until something sets flag back to
        // false.
        this.state.flag.setValue(Boolean.TRUE);

        // This runs before scrollPageBy, and the page scope is the only field not passed on to
        // that call.
        ComposeUtils.setPageGap(this.scope, offset);

        // The arguments follow scrollPageBy's own order, with the value last but one and a fixed
        // false last.
        ComposeUtils.scrollPageBy(
                this.state,
                this.initialData,
                this.position,
                this.config,
                this.onValueChange,
                this.onStart,
                this.onEnd,
                this.onChangeFinished,
                this.steps,
                this.valueRange,
                this.grid,
                this.labelState,
                this.startLabel,
                this.endLabel,
                this.colors,
                offset,
                false);

        return Unit.INSTANCE;
    }
}
