/*
 * Shared function reference to Math.min over ints; invoke unboxes both arguments as Numbers, so 7
 * and 3.9 give Integer 3.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class MinFunction extends FunctionReferenceImpl implements Function2 {

    /**
     * Arity 2 plus the owner, name and signature describe Math.min for reflection.
     */
    public static final MinFunction MIN_FUNCTION = new MinFunction(2, Math.class, "min", "min(II)I", 1);

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        return Integer.valueOf(Math.min(((Number) p1).intValue(), ((Number) p2).intValue()));
    }

    public MinFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
