/*
 * Supplies a value computed by the initializer on the first read and returned unchanged on later
 * reads; the scope argument is not consulted.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class LazyValueReader implements Value {
    public final Lazy state;

    public LazyValueReader(Function0 initializer) {
        this.state = LazyKt.lazy(initializer);
    }

    @Override // unnamed.Value
    public final Object read(ReadScope scope) {
        return this.state.getValue();
    }
}
