/*
 * Builds a RoundRect whose four corner arguments all take the one packed radius passed in.
 */
package unnamed;

public final class UniformRoundRect {

    /** A RoundRect with the same packed radius at all four corners. */
    public static RoundRect create(float left, float top, float right, float bottom, long radius) {
        return new RoundRect(left, top, right, bottom, radius, radius, radius, radius);
    }
}
