package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesContentLambda implements Callback2 {
    // selects which of the two composable bodies runs
    public final int arity;
    public final CallbackBase callback;
    public final ComicBook book;
    // a click callback or a Context, depending on arity
    public final Object context;
    public final MutableStateBox loadingState;
    public final MutableStateBox enabledState;
    // SharedPreferences or a TaskScope, depending on arity
    public final Object preferences;

    /**
     * Arity 0 keeps the click callback in context and the SharedPreferences in preferences.
     */
    public PreferencesContentLambda(ComicBook book, Callback0 onClick, Callback callback, MutableStateBox enabledState, MutableStateBox loadingState, SharedPreferences preferences) {
        super();
        this.arity = 0;
        this.book = book;
        this.enabledState = enabledState;
        this.loadingState = loadingState;
        this.context = onClick;
        this.callback = callback;
        this.preferences = preferences;
    }

    /**
     * Arity 1 keeps the TaskScope in preferences and the Context in context, the reverse of arity
     * 0.
     */
    public PreferencesContentLambda(ComicBook book, TaskScope scope, Callback2 callback, MutableStateBox enabledState, MutableStateBox loadingState, Context context) {
        super();
        this.arity = 1;
        this.book = book;
        this.enabledState = enabledState;
        this.loadingState = loadingState;
        this.preferences = scope;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        UnitValue unit = UnitValue.INSTANCE;
        SlotMarker empty = ComposerSlots.EMPTY;
        switch (this.arity) {
            case 0:
                {
                    SharedPreferences prefs = (SharedPreferences) this.preferences;
                    Callback onResult = (Callback) this.callback;
                    Callback0 onClick = (Callback0) this.context;
                    int changed = (Integer) changedArg;
                    UiComposerImpl composer = (UiComposerImpl) composerArg;
                    // When the low two bits of changed equal 2, the inputs are marked unchanged
                    // and shouldExecute may let the body be skipped.
                    if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                        ComicBook book = this.book;
                        // The remembered action is rebuilt whenever one of these inputs changes.
                        // loadingState is not part of the key, so swapping only that box keeps the
                        // old action.
                        boolean invalid = composer.changedInstance(prefs) | composer.changedInstance(book) | composer.changed(onResult);
                        MutableStateBox enabledState = this.enabledState;
                        invalid = invalid | composer.changed(enabledState) | composer.changed(onClick);
                        Object remembered = composer.rememberedValue();
                        // EMPTY means nothing was remembered yet, as on the first composition.
                        if (invalid || remembered == empty) {
                            PreferencesAction action = new PreferencesAction(book, onClick, onResult, this.loadingState, enabledState, prefs);
                            composer.updateRememberedValue(action);
                            remembered = action;
                        }
                        Callback0 onButtonClick = (Callback0) remembered;
                        ShapeValue defaultShape = ButtonStyles.DEFAULT_SHAPE;
                        ButtonComposables.button(onButtonClick, null, false, null,
                                ButtonStyles.colors(PrimaryColors.container, NumberUtils.toColor(4279701770L), 0L, 0L, composer, 12),
                                null, null, null, ComposableLambdas.buttonContent, composer, 805306368, 494);
                    } else {
                        // Inputs are unchanged, so the previous output of this group is kept.
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    TaskScope scope = (TaskScope) this.preferences;
                    Callback2 onResult = (Callback2) this.callback;
                    Context appContext = (Context) this.context;
                    int changed = (Integer) changedArg;
                    UiComposerImpl composer = (UiComposerImpl) composerArg;
                    if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                        MutableStateBox enabledState = this.enabledState;
                        // The button is enabled only while enabledState holds false.
                        boolean buttonEnabled = !(Boolean) enabledState.getValue();
                        ShapeValue defaultShape = ButtonStyles.DEFAULT_SHAPE;
                        ButtonColorSet colors = ButtonStyles.colors(NumberUtils.toColor(4293227379L), SecondaryColors.content, 0L, 0L, composer, 12);
                        // enabledState and loadingState are not part of this key. Only scope,
                        // callback, book and context force a rebuild.
                        boolean invalid = composer.changedInstance(scope) | composer.changedInstance(onResult);
                        ComicBook book = this.book;
                        invalid = invalid | composer.changedInstance(book) | composer.changedInstance(appContext);
                        Object remembered = composer.rememberedValue();
                        if (invalid || remembered == empty) {
                            // The argument order differs from arity 0: enabledState comes before
                            // loadingState here.
                            PreferencesAction action = new PreferencesAction(book, scope, onResult, enabledState, this.loadingState, appContext);
                            composer.updateRememberedValue(action);
                            remembered = action;
                        }
                        ButtonComposables.button((Callback0) remembered, null, buttonEnabled, null, colors, null, null, null,
                                ComposableLambdaFactory.create(491492177, new ButtonLabelLambda(enabledState, 0), composer), composer,
                                805306368, 490);
                    } else {
                        // Inputs are unchanged, so the previous output of this group is kept.
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
