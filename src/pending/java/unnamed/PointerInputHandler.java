package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class PointerInputHandler implements PointerInputEventHandler {
    // selects which gesture setup is installed
    public final int kind;
    public final MutableStateBox state;
    public final MutableStateBox callback;
    // a tap callback or a ListState, depending on kind
    public final Object target;

    /**
     * Kind 2 detects taps only, with a handler built from the snapshot box, the list state and
     * state.
     */
    public PointerInputHandler(SnapshotStateBox callback, ListState target, MutableStateBox state) {
        super();
        this.kind = 2;
        this.callback = callback;
        this.target = target;
        this.state = state;
    }

    /**
     * kind should be 0 or 1 here. Any other value reaches the default branch, which casts target
     * to ListState and callback to SnapshotStateBox.
     */
    public PointerInputHandler(int kind, Callback0 target, MutableStateBox state, MutableStateBox callback) {
        super();
        this.kind = kind;
        this.state = state;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public final Object invoke(PointerScope scope, CoroutineContinuation continuation) {
        Object unit = UnitValue.INSTANCE;
        CoroutineSignals suspended = CoroutineSignals.COROUTINE_SUSPENDED;
        switch (this.kind) {
            case 0:
                {
                    StateLambda onLongPress = new StateLambda(this.state, 9);
                    PressHandler onPress = new PressHandler(this.callback, null, 1);
                    Callback0 onTapTarget = (Callback0) this.target;
                    Object result = TapGestures.detectTaps(scope, null, onLongPress, onPress, new TapAction(1, onTapTarget), continuation, 1);
                    // The suspension marker is passed through so the caller suspends. Any other
                    // result completes with unit.
                    return result == suspended ? result : unit;
                }
            case 1:
                {
                    StateLambda onLongPress = new StateLambda(this.state, 10);
                    PressHandler onPress = new PressHandler(this.callback, null, 5);
                    Callback0 onTapTarget = (Callback0) this.target;
                    // Same as kind 0 except for the integer tags given to the handlers.
                    Object result = TapGestures.detectTaps(scope, null, onLongPress, onPress, new TapAction(4, onTapTarget), continuation, 1);
                    return result == suspended ? result : unit;
                }
            default:
                {
                    SnapshotStateBox snapshotState = (SnapshotStateBox) this.callback;
                    ListState listState = (ListState) this.target;
                    // Long-press and press handlers are left null, so only taps are handled.
                    Object result = TapGestures.detectTaps(scope, null, null, null, new TapStateAction(snapshotState, listState, this.state), continuation, 7);
                    return result == suspended ? result : unit;
                }
        }
    }
}
