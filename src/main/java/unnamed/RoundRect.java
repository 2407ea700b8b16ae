/*
 * An immutable rectangle with its own radius at each corner, each radius packed into one long.
 * equals compares the four edges with Float.compare and the corners with
 * CornerRadiusHelper.packedEquals. hashCode folds the fields in declaration order through
 * DataClassHelper with multiplier 31. toString prints every value to one decimal and collapses the
 * corners when all four match.
 */
package unnamed;

import androidx.compose.ui.geometry.GeometryUtilsKt;

public final class RoundRect {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final long topLeft;
    public final long topRight;
    public final long bottomRight;
    public final long bottomLeft;

    static {
        // Runs once when the class loads; the value it returns is not kept.
        UniformRoundRect.create(0.0F, 0.0F, 0.0F, 0.0F, 0L);
    }

    public RoundRect(float left, float top, float right, float bottom, long topLeft, long topRight, long bottomRight, long bottomLeft) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (!(that instanceof RoundRect)) {
            return false;
        } else {
            RoundRect other = (RoundRect)that;
            // Float.compare counts NaN as equal to NaN and tells 0.0 from -0.0, which == would
            // not.
            if (Float.compare(this.left, other.left) == 0 && Float.compare(this.top, other.top) == 0 && Float.compare(this.right, other.right) == 0 && Float.compare(this.bottom, other.bottom) == 0 && CornerRadiusHelper.packedEquals(this.topLeft, other.topLeft) && CornerRadiusHelper.packedEquals(this.topRight, other.topRight) && CornerRadiusHelper.packedEquals(this.bottomRight, other.bottomRight) && CornerRadiusHelper.packedEquals(this.bottomLeft, other.bottomLeft)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        int hash = Float.hashCode(this.left);
        hash = DataClassHelper.mixFloat(this.top, hash * 31, 31);
        hash = DataClassHelper.mixFloat(this.right, hash, 31);
        hash = DataClassHelper.mixFloat(this.bottom, hash, 31);
        hash = DataClassHelper.mixLong(hash, 31, this.topLeft);
        hash = DataClassHelper.mixLong(hash, 31, this.topRight);
        // bottomLeft is added last, without a further multiply by 31.
        return DataClassHelper.mixLong(hash, 31, this.bottomRight) + Long.hashCode(this.bottomLeft);
    }

    @Override
    public String toString() {
        // For example, edges 0, 0, 10.5 and 20 print as 0.0, 0.0, 10.5, 20.0.
        String rect = GeometryUtilsKt.toStringAsFixed(this.left, 1) + ", " + GeometryUtilsKt.toStringAsFixed(this.top, 1) + ", "
                + GeometryUtilsKt.toStringAsFixed(this.right, 1) + ", " + GeometryUtilsKt.toStringAsFixed(this.bottom, 1);
        long topLeft = this.topLeft;
        long topRight = this.topRight;
        boolean sameTop = CornerRadiusHelper.packedEquals(topLeft, topRight);
        long bottomRight = this.bottomRight;
        long bottomLeft = this.bottomLeft;
        // The three pairwise checks chain topLeft through bottomLeft, so all four corners are
        // equal when this passes.
        if (sameTop && CornerRadiusHelper.packedEquals(topRight, bottomRight) && CornerRadiusHelper.packedEquals(bottomRight, bottomLeft)) {
            // all corners are equal; the radius packs x in the high and y in the low 32 bits
            int xBits = (int) (topLeft >> 32);
            float radiusX = Float.intBitsToFloat(xBits);
            int yBits = (int) (topLeft & 0xffffffffL);
            // For example, x 4 and y 4 print radius=4.0, while x 4 and y 2 print x=4.0, y=2.0; a
            // NaN x never equals y, so it takes the x/y form.
            if (radiusX == Float.intBitsToFloat(yBits)) {
                return "RoundRect(rect=" + rect + ", radius=" + GeometryUtilsKt.toStringAsFixed(Float.intBitsToFloat(xBits), 1) + ")";
            }
            return "RoundRect(rect=" + rect + ", x=" + GeometryUtilsKt.toStringAsFixed(Float.intBitsToFloat(xBits), 1) + ", y="
                    + GeometryUtilsKt.toStringAsFixed(Float.intBitsToFloat(yBits), 1) + ")";
        }
        // When the corners differ, each one is printed by CornerRadiusHelper.formatCornerRadius.
        return "RoundRect(rect=" + rect + ", topLeft=" + CornerRadiusHelper.formatCornerRadius(topLeft) + ", topRight="
                + CornerRadiusHelper.formatCornerRadius(topRight) + ", bottomRight=" + CornerRadiusHelper.formatCornerRadius(bottomRight)
                + ", bottomLeft=" + CornerRadiusHelper.formatCornerRadius(bottomLeft) + ")";
    }
}
