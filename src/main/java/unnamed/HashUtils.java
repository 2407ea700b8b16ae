package unnamed;

/** Steps of the generated hashCode methods. */
public final class HashUtils {

    public static int hashBoolean(int acc, int multiplier, boolean value) {
        return (acc + Boolean.hashCode(value)) * multiplier;
    }
}
