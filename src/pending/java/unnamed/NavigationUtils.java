package unnamed;

public final class NavigationUtils {
    public float weight;
    public boolean enabled;
    public int index;
    public int count;
    public Object payload;

    public static int getAdjacentIndex(Group group, boolean forward) {
        if (forward) {
            // items must be non-empty. Forward gives one past the last index, backward one before
            // the first, e.g. 4..7 gives 8 or 3.
            return ((Slot) CollectionUtilsKt.last(group.items)).index + 1;
        }
        return ((Slot) CollectionUtilsKt.first(group.items)).index - 1;
    }

    public static int getAdjacentSlotIndex(Layout layout, boolean forward) {
        Orientation vertical = Orientation.Vertical;
        if (forward) {
            Lane lastLane = (Lane) CollectionUtilsKt.last(layout.lanes);
            // Vertical layouts use position and others use span.
            int index = layout.orientation == vertical ? lastLane.position : lastLane.span;
            return index + 1;
        }
        Lane firstLane = (Lane) CollectionUtilsKt.first(layout.lanes);
        int index2 = layout.orientation == vertical ? firstLane.position : firstLane.span;
        return index2 - 1;
    }
}
