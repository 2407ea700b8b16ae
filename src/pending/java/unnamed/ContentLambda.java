package unnamed;

// Restart lambda: forwards the captured arguments to ContentState.apply with the composer and updated changed flags
public final class ContentLambda implements Function2 {
    public final ContentState state;
    public final TransitionData transition;
    public final ComposeOwner selection;
    public final boolean visible;
    public final ContentColors colors;
    public final Function2 content;
    public final TripleArgFunction interaction;
    public final float width;
    public final float height;
    public final int changed;

    public ContentLambda(ContentState state, TransitionData transition,
                          ComposeOwner selection, boolean visible, ContentColors colors,
                          Function2 content, TripleArgFunction interaction,
                          float width, float height, int changed) {
        this.state = state;
        this.transition = transition;
        this.selection = selection;
        this.visible = visible;
        this.colors = colors;
        this.content = content;
        this.interaction = interaction;
        this.width = width;
        this.height = height;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 a non-null Integer. p2's value is never used; only the
        // captured flags are passed on.
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // Sets bit 0 of the captured flags before the update, so the restarted call never gets
        // exactly the original changed value.
        int updated = ChangedFlags.updateChangedFlags(changed | 1);
        state.apply(transition, selection, visible, colors, content, interaction,
                width, height, composer, updated);
        return Unit.INSTANCE;
    }
}
