/*
 * Installs tap gesture detection inside a pointer input scope, choosing one of three setups by
 * kind. Kinds 0 and 1 call detectTapGestures with a long-press lambda over state, a press handler
 * over callback and a tap action over the Function0 in target; they differ only in the numeric
 * codes handed to those helpers. Every other kind hands a TapStateAction over callback, the
 * MutableIntState in target and state to ComposeCalls.detectTaps.
 */
package unnamed;

import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;

public final class PointerInputHandler implements PointerInputEventHandler {
    // selects which gesture setup is installed
    public final int kind;
    public final MutableState state;
    public final MutableState callback;
    // a tap callback or a MutableIntState, depending on kind
    public final Object target;

    /**
     * Kind 2 detects taps only, with a handler built from the book state, the chapter index and
     * state.
     */
    public PointerInputHandler(MutableState callback, MutableIntState target, MutableState state) {
        super();
        this.kind = 2;
        this.callback = callback;
        this.target = target;
        this.state = state;
    }

    /**
     * kind should be 0 or 1 here. Any other value reaches the default branch, which casts target
     * to MutableIntState and callback to MutableState.
     */
    public PointerInputHandler(int kind, Function0 target, MutableState state, MutableState callback) {
        super();
        this.kind = kind;
        this.state = state;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        Object unit = Unit.INSTANCE;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.kind) {
            case 0:
                {
                    // Kind 0 passes the codes 9, 1 and 1 to StateLambda, PressHandler and
                    // TapAction, where kind 1 passes 10, 5 and 4.
                    StateLambda onLongPress = new StateLambda(this.state, 9);
                    PressHandler onPress = new PressHandler(this.callback, null, 1);
                    Function0 onTapTarget = (Function0) this.target;
                    // The null onDoubleTap argument leaves double taps undetected.
                    Object result = TapGestureDetectorKt.detectTapGestures(scope, null, onLongPress, onPress, new TapAction(1, onTapTarget), continuation);
                    // The suspend marker is passed back so the coroutine can resume later; any
                    // completed result is replaced by Unit.
                    return result == suspended ? result : unit;
                }
            case 1:
                {
                    StateLambda onLongPress = new StateLambda(this.state, 10);
                    PressHandler onPress = new PressHandler(this.callback, null, 5);
                    Function0 onTapTarget = (Function0) this.target;
                    Object result = TapGestureDetectorKt.detectTapGestures(scope, null, onLongPress, onPress, new TapAction(4, onTapTarget), continuation);
                    return result == suspended ? result : unit;
                }
            default:
                {
                    MutableState book = this.callback;
                    // The cast succeeds when the first constructor built this handler, as it is
                    // the only one that stores a MutableIntState.
                    MutableIntState chapterIndex = (MutableIntState) this.target;
                    Object result = ComposeCalls.detectTaps(scope, new TapStateAction(book, chapterIndex, this.state), continuation);
                    return result == suspended ? result : unit;
                }
        }
    }
}
