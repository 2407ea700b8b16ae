/*
 * Answers density, font scale, layout direction, alignment and measured width by forwarding to one
 * of two sources picked by classId. With classId 0 the source is read as a layout node scope; any
 * other id reads it as an owner, taking density and font scale from its density object, direction
 * from its direction value and width from its root node's measure pass. For alignments under
 * classId 0, the constraint's own resolver is used if present, otherwise cached values are
 * searched up the scope chain; other ids defer to the superclass.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function2;

public final class DelegatingDensity extends DensityProvider {
    /**
     * Decides the source type for every method: 0 means LayoutNodeScope and any other value means
     * Owner, so a source of the wrong type makes the casts throw ClassCastException.
     */
    public final int classId;

    public final Object source;

    public DelegatingDensity(int classId, Object source) {
        this.classId = classId;
        this.source = source;
    }

    @Override
    public final float getDensity() {
        switch (this.classId) {
            case 0:
                return ((LayoutNodeScope) this.source).getDensity();
            default:
                return ((Owner) this.source).getDensity().getDensity();
        }
    }

    @Override
    public final float getFontScale() {
        switch (this.classId) {
            case 0:
                return ((LayoutNodeScope) this.source).getFontScale();
            default:
                return ((Owner) this.source).getDensity().getFontScale();
        }
    }

    @Override
    public final LayoutDirection getLayoutDirection() {
        switch (this.classId) {
            case 0:
                return ((LayoutNodeScope) this.source).getLayoutDirection();
            default:
                return ((Owner) this.source).getLayoutDirectionValue();
        }
    }

    /**
     * A resolver on the constraint takes precedence and is called with this object and NaN.
     * Without one, NaN comes back when the scope is detached or when no scope up the chain has
     * cached a value for this constraint.
     */
    @Override
    public float resolveAlignment(Constraint constraint) {
        switch (this.classId) {
            case 0:
                Function2 resolver = constraint.resolver;
                float result = Float.NaN;
                if (resolver != null) {
                    result = ((Number) resolver.invoke(this, Float.valueOf(Float.NaN))).floatValue();
                } else {
                    LayoutNodeScope layoutNodeScope = (LayoutNodeScope) this.source;
                    if (!layoutNodeScope.detached) {
                        // Walk up the scopes until one has a cached value for this alignment
                        LayoutNodeScope nodeScope = layoutNodeScope;
                        while (true) {
                            Cache cache = nodeScope.alignmentCache;
                            float cached = Float.NaN;
                            if (cache != null) {
                                // Cache keys and values are parallel arrays: the constraint's
                                // index in keys picks its float in values, and an index of -1
                                // leaves cached as NaN so the walk moves on to the parent.
                                int index = ArraysKt.indexOf((Constraint[]) cache.keys, constraint);
                                if (index >= 0) {
                                    cached = ((float[]) cache.values)[index];
                                }
                            }
                            if (!Float.isNaN(cached)) {
                                // The scope holding the value records that the starting node used
                                // this constraint before the value is converted.
                                nodeScope.recordAlignmentUse(layoutNodeScope.getLayoutNode(), constraint);
                                Measured coordinates = nodeScope.getCoordinates();
                                Measured ownCoordinates = layoutNodeScope.getCoordinates();
                                // Orientation 0 packs half the found scope's width into the high
                                // 32 bits and the cached value into the low bits, maps that point
                                // into the starting scope's coordinates and returns the low half;
                                // other orientations swap the halves, using half the height, and
                                // return the high half.
                                switch (constraint.orientation) {
                                    case 0: {
                                        // Width is the high 32 bits of the packed size; a width of
                                        // 100 gives the bits of 50.0f here.
                                        long halfWidth = Float.floatToRawIntBits((int) (coordinates.getSize() >> 32) / 2.0F);
                                        return Float.intBitsToFloat((int) (ownCoordinates.localPositionOf(coordinates,
                                                Float.floatToRawIntBits(cached) & 0xffffffffL | halfWidth << 32)
                                                & 0xffffffffL));
                                    }
                                    default: {
                                        // Height is the low 32 bits of the packed size, so a
                                        // height of 40 gives 20.0f.
                                        float halfHeight = (int) (coordinates.getSize() & 0xffffffffL) / 2.0F;
                                        return Float.intBitsToFloat((int) (ownCoordinates.localPositionOf(coordinates,
                                                (long) Float.floatToRawIntBits(cached) << 32
                                                | 0xffffffffL & Float.floatToRawIntBits(halfHeight)) >> 32));
                                    }
                                }
                            }
                            // With no parent left, the topmost scope records the use and NaN is
                            // returned.
                            LayoutNodeScope parentScope = nodeScope.getParentScope();
                            if (parentScope == null) {
                                nodeScope.recordAlignmentUse(layoutNodeScope.getLayoutNode(), constraint);
                                return result;
                            }
                            nodeScope = parentScope;
                        }
                    }
                }
                return result;
            default:
                return super.resolveAlignment(constraint);
        }
    }

    @Override
    public final int getMeasuredWidth() {
        switch (this.classId) {
            case 0:
                return ((LayoutNodeScope) this.source).getMeasuredWidth();
            default:
                return ((Owner) this.source).getRoot().layoutDelegate.measurePass.width;
        }
    }
}
