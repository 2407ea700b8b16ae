/*
 * Renders one button as a composable content lambda, in one of two variants chosen by kind.
 * Compose calls invoke with the Composer and the changed bits. When the group runs, the variant
 * checks whether any captured input changed; only then, or on first composition, does it build a
 * PreferencesAction click handler and store it in the composer's remembered slot, so later
 * recompositions reuse it. Kind 0 draws an enabled button with fixed colors and label. The default
 * kind enables the button only while enabledState holds false and labels it with a remembered
 * ButtonLabelLambda over enabledState.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.ColorKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

public final class PreferencesContentLambda implements Function2<Object, Object, Object> {
    // selects which of the two composable bodies runs
    public final int kind;
    public final Function callback;
    public final ComicBook book;
    // a click callback or a Context, depending on kind
    public final Object context;
    public final MutableState loadingState;
    public final MutableState enabledState;
    // SharedPreferences or a CoroutineScope, depending on kind
    public final Object preferences;

    /**
     * Kind 0 keeps the click callback in context and the SharedPreferences in preferences.
     */
    public PreferencesContentLambda(ComicBook book, Function0 onClick, Function1 callback, MutableState enabledState, MutableState loadingState, SharedPreferences preferences) {
        super();
        this.kind = 0;
        this.book = book;
        this.enabledState = enabledState;
        this.loadingState = loadingState;
        this.context = onClick;
        this.callback = callback;
        this.preferences = preferences;
    }

    /**
     * Kind 1 keeps the CoroutineScope in preferences and the Context in context, the reverse of kind
     * 0.
     */
    public PreferencesContentLambda(ComicBook book, CoroutineScope scope, Function2 callback, MutableState enabledState, MutableState loadingState, Context context) {
        super();
        this.kind = 1;
        this.book = book;
        this.enabledState = enabledState;
        this.loadingState = loadingState;
        this.preferences = scope;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        // This is the sentinel the remembered slot holds before anything is stored in it.
        Object empty = Composer.Companion.getEmpty();
        switch (this.kind) {
            case 0:
                {
                    SharedPreferences prefs = (SharedPreferences) this.preferences;
                    Function1 onResult = (Function1) this.callback;
                    Function0 onClick = (Function0) this.context;
                    int changed = (Integer) changedArg;
                    Composer composer = (Composer) composerArg;
                    // When changed & 3 equals 2 no parameter changed, so shouldExecute may skip
                    // the body and the else branch calls skipToGroupEnd; bit 0 is passed along as
                    // its second argument.
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        ComicBook book = this.book;
                        // Non-short-circuit | is used so that every changed call runs and records
                        // its input in the slot table; with ||, a true early result would leave
                        // later inputs unrecorded.
                        boolean invalid = composer.changedInstance(prefs) | composer.changedInstance(book) | composer.changed(onResult);
                        MutableState enabledState = this.enabledState;
                        invalid = invalid | composer.changed(enabledState) | composer.changed(onClick);
                        Object remembered = composer.rememberedValue();
                        // Composer.Empty in the slot marks the first composition, so the action is
                        // created then even when no input reports a change.
                        if (invalid || remembered == empty) {
                            PreferencesAction action = new PreferencesAction(book, onClick, onResult, this.loadingState, enabledState, prefs);
                            composer.updateRememberedValue(action);
                            remembered = action;
                        }
                        Function0 onButtonClick = (Function0) remembered;
                        // Under the Kotlin default-argument mask 494, enabled and the other masked
                        // parameters take their defaults, so the false passed for enabled is
                        // ignored and the button stays enabled.
                        ButtonKt.Button(onButtonClick, null, false, null,
                                ComposeCalls.buttonColors(PrimaryColors.container, ColorKt.Color(4279701770L), 0L, 0L, composer, 0, 12),
                                null, null, null, null, ComposableLambdas.buttonContent, composer, 805306368, 494);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    CoroutineScope scope = (CoroutineScope) this.preferences;
                    Function2 onResult = (Function2) this.callback;
                    Context appContext = (Context) this.context;
                    int changed = (Integer) changedArg;
                    Composer composer = (Composer) composerArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        MutableState enabledState = this.enabledState;
                        // For example, enabledState holding true disables the button, and false
                        // enables it.
                        boolean buttonEnabled = !(Boolean) enabledState.getValue();
                        ButtonColors colors = ComposeCalls.buttonColors(ColorKt.Color(4293227379L), SecondaryColors.content, 0L, 0L, composer, 0, 12);
                        // Only scope, onResult, book and appContext are checked, so a change to
                        // enabledState or loadingState alone keeps the remembered action.
                        boolean invalid = composer.changedInstance(scope) | composer.changedInstance(onResult);
                        ComicBook book = this.book;
                        invalid = invalid | composer.changedInstance(book) | composer.changedInstance(appContext);
                        Object remembered = composer.rememberedValue();
                        if (invalid || remembered == empty) {
                            // The argument order differs from kind 0: enabledState comes before
                            // loadingState here.
                            PreferencesAction action = new PreferencesAction(book, scope, onResult, enabledState, this.loadingState, appContext);
                            composer.updateRememberedValue(action);
                            remembered = action;
                        }
                        // Mask 490 leaves enabled unmasked, so buttonEnabled takes effect here;
                        // the label lambda is remembered under a fixed key so it is reused across
                        // recompositions.
                        ButtonKt.Button((Function0) remembered, null, buttonEnabled, null, colors, null, null, null, null,
                                (Function3) ComposableLambdaKt.rememberComposableLambda(491492177, true, new ButtonLabelLambda(enabledState, 0), composer, 54), composer,
                                805306368, 490);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
