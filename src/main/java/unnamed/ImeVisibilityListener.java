/*
 * Keeps a shared AtomicBoolean in step with whether bit value 8 is set in the controllable inset
 * types each time the window reports a change.
 */
package unnamed;

import android.view.WindowInsetsController;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImeVisibilityListener implements WindowInsetsController.OnControllableInsetsChangedListener {

    public final AtomicBoolean visible;

    public ImeVisibilityListener(AtomicBoolean atomicBoolean) {
        this.visible = atomicBoolean;
    }

    @Override
    public final void onControllableInsetsChanged(WindowInsetsController windowInsetsController, int types) {
        // Other bits are ignored, so types 9 sets true and types 1 sets false.
        this.visible.set((types & 8) != 0);
    }
}
