/*
 * Two shared converters chosen by classId: id 0 takes a Number and returns null, and any other id
 * maps false to an unspecified colour wrapper and an Integer to a colour wrapper built from that
 * int.
 */
package unnamed;

import androidx.compose.ui.graphics.ColorKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ValueConverter implements Function1 {
    public static final ValueConverter NULL_CONVERTER;
    public static final ValueConverter VALUE_CONVERTER;
    public final int classId;

    static {
        ValueConverter valueConverter = new ValueConverter(0);
        NULL_CONVERTER = valueConverter;
        ValueConverter valueConverter2 = new ValueConverter(1);
        VALUE_CONVERTER = valueConverter2;
    }

    public ValueConverter(int classId) {
        this.classId = classId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                ((Number) obj).intValue();
                return null;
            default:
                LongWrapper longWrapper;
                // Only Boolean.FALSE gives the unspecified value; anything else must be a non-null
                // Integer, since getClass throws on null and the cast fails on other types,
                // including true.
                if (Intrinsics.areEqual(obj, Boolean.FALSE)) {
                    longWrapper = new LongWrapper(LongWrapper.UNSPECIFIED);
                } else {
                    obj.getClass();
                    longWrapper = new LongWrapper(ColorKt.Color(((Integer) obj).intValue()));
                }
                return longWrapper;
        }
    }
}
