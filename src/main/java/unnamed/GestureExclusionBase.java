/*
 * Base for strategies, chosen by mode, that set a view's gesture exclusion rects from a given
 * width and height.
 */
package unnamed;

import android.view.View;

/** Sets a view's system gesture exclusion rects from its size. */
public abstract class GestureExclusionBase {
    public final int mode;

    public GestureExclusionBase(int mode) {
        this.mode = mode;
    }

    public abstract void setExclusionRects(View view, int width, int height);
}
