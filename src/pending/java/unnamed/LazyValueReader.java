package unnamed;

public final class LazyValueReader implements Value {
    public final StateObject state;

    public LazyValueReader(Function0 function0) {
        this.state = StateFactory.lazy(function0);
    }

    @Override // unnamed.Value
    public final Object read(ReadScope scope) {
        // The scope is unused; every read returns the same state's value.
        return this.state.getValue();
    }
}
