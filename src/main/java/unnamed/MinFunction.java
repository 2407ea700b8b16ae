package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class MinFunction extends FunctionReferenceImpl implements Function2 {

    public static final MinFunction MIN_FUNCTION = new MinFunction(2, Math.class, "min", "min(II)I", 1);

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Any Number is accepted and truncated by intValue: 2.9 and 3 give 2.
        int intValue = ((Number) p1).intValue();
        int intValue2 = ((Number) p2).intValue();
        return Integer.valueOf(Math.min(intValue, intValue2));
    }

    public MinFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
