/*
 * Each mix method is one hashCode step: add a value's hash to the running total, then multiply;
 * appendClosing finishes a toString builder.
 */
package unnamed;

/** Steps of the generated hashCode and toString methods of data classes. */
public final class DataClassHelper {
    public static int mixInt(int value, int acc, int multiplier) {
        // With acc 0, value 5 and multiplier 31 the result is 155; overflow wraps as int
        // arithmetic does.
        return (acc + value) * multiplier;
    }

    public static int mixBoolean(int acc, int multiplier, boolean value) {
        return (acc + Boolean.hashCode(value)) * multiplier;
    }

    public static int mixFloat(float value, int acc, int multiplier) {
        return (acc + Float.hashCode(value)) * multiplier;
    }

    public static int mixLong(int acc, int multiplier, long value) {
        return (acc + Long.hashCode(value)) * multiplier;
    }

    /** The last value and closing character of a generated toString. */
    public static String appendClosing(StringBuilder builder, int value, char closing) {
        return builder.append(value).append(closing).toString();
    }
}
