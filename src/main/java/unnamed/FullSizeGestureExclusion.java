/*
 * Excludes a view's whole area from system gestures. It passes the view one rectangle from (0, 0)
 * to (width, height), so width 1080 and height 600 cover the full view; the mode goes to the base
 * class.
 */
package unnamed;

import android.view.View;
import kotlin.collections.ArraysKt;

import android.graphics.Rect;

public final class FullSizeGestureExclusion extends GestureExclusionBase {
    @Override
    public final void setExclusionRects(View view, int width, int height) {
        Rect[] rects = new Rect[1];
        rects[0] = new Rect(0, 0, width, height);
        Rect[] elements = rects;
        view.setSystemGestureExclusionRects(ArraysKt.asList(elements));
    }

    public FullSizeGestureExclusion(int mode) {
        super(mode);
    }
}
