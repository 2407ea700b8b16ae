/*
 * One shared two-argument function that ignores both arguments and returns Unit, standing in for a
 * composable body that draws nothing.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * An empty composable body: invoke(composer, changed) emits nothing.
 */
public final class EmptyComposable implements Function2 {
    public static final EmptyComposable INSTANCE = new EmptyComposable();

    @Override
    public Object invoke(Object composer, Object changed) {
        return Unit.INSTANCE;
    }
}
