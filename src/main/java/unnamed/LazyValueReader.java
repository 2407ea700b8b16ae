package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class LazyValueReader implements Value {
    public final Lazy state;

    public LazyValueReader(Function0 function0) {
        this.state = LazyKt.lazy(function0);
    }

    @Override // unnamed.Value
    public final Object read(ReadScope scope) {
        // The scope is unused; every read returns the same state's value.
        return this.state.getValue();
    }
}
