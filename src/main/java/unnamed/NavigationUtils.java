/*
 * Finds the index just outside the visible window of a lazy list, or the lane just outside that of
 * a lazy grid, forward or backward. The instance fields are not read by either static method.
 */
package unnamed;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListLayoutInfo;
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo;
import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo;
import kotlin.collections.CollectionsKt;

public final class NavigationUtils {
    public float weight;
    public boolean enabled;
    public int index;
    public int count;
    public Object payload;

    /**
     * Forward gives one past the last visible item and backward one before the first: with items
     * 4..9 visible, that is 10 or 3. With item 0 visible, backward gives -1. An empty visible list
     * makes first or last throw NoSuchElementException.
     */
    public static int getAdjacentIndex(LazyListLayoutInfo layoutInfo, boolean forward) {
        if (forward) {
            return ((LazyListItemInfo) CollectionsKt.last(layoutInfo.getVisibleItemsInfo())).getIndex() + 1;
        }
        return ((LazyListItemInfo) CollectionsKt.first(layoutInfo.getVisibleItemsInfo())).getIndex() - 1;
    }

    /**
     * Works in lanes, not item indices. A last visible item in row 7 of a vertical grid gives 8
     * forward, and an empty visible list throws as in getAdjacentIndex.
     */
    public static int getAdjacentSlotIndex(LazyGridLayoutInfo layout, boolean forward) {
        Orientation vertical = Orientation.Vertical;
        if (forward) {
            LazyGridItemInfo lastLane = (LazyGridItemInfo) CollectionsKt.last(layout.getVisibleItemsInfo());
            // Vertical layouts use the row and others the column.
            int index = layout.getOrientation() == vertical ? lastLane.getRow() : lastLane.getColumn();
            return index + 1;
        }
        LazyGridItemInfo firstLane = (LazyGridItemInfo) CollectionsKt.first(layout.getVisibleItemsInfo());
        int index = layout.getOrientation() == vertical ? firstLane.getRow() : firstLane.getColumn();
        return index - 1;
    }
}
