package unnamed;

public final class ValueConverter implements Callback {
    public static final ValueConverter NULL_CONVERTER;
    public static final ValueConverter VALUE_CONVERTER;
    public final int classId;

    static {
        ValueConverter valueConverter = new ValueConverter(0);
        NULL_CONVERTER = valueConverter;
        ValueConverter valueConverter2 = new ValueConverter(1);
        VALUE_CONVERTER = valueConverter2;
    }

    public ValueConverter(int i) {
        this.classId = i;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                ((Number) obj).intValue();
                return null;
            default:
                LongWrapper longWrapper;
                // Boolean.FALSE maps to UNSPECIFIED. Any other value must be a non-null Integer:
                // null throws at getClass, and other types fail the cast.
                if (ComposeUtils.safeEquals(obj, Boolean.FALSE)) {
                    longWrapper = new LongWrapper(LongWrapper.UNSPECIFIED);
                } else {
                    obj.getClass();
                    longWrapper = new LongWrapper(NumberUtils.fromInt(((Integer) obj).intValue()));
                }
                return longWrapper;
        }
    }
}
