package unnamed;

public final class RecomposeLambda extends AbstractComparatorBase implements Function2 {

    public final ComposeOwner owner;

    public final Function2 content;

    public final int flags;

    public final int changedFlags;

    public RecomposeLambda(ComposeOwner composeOwner, Function2 function2, int i, int i2) {
        super(2);
        this.owner = composeOwner;
        this.content = function2;
        this.flags = i;
        this.changedFlags = i2;
    }

    @Override // unnamed.Function2
    public final Object invoke(Object child, Object key) {
        Composer composer = (Composer) child;
        ((Number) key).intValue();
        // Bit 1 is forced on before updating, and changedFlags is passed through as is. Each call
        // shows the same owner and content again.
        int updatedFlags = ChangedFlags.update(this.flags | 1);
        int i = this.changedFlags;
        Content.show(this.owner, this.content, composer, updatedFlags, i);
        return Unit.INSTANCE;
    }
}
