/*
 * Keeps registered callbacks in a copy-on-write list and maps each callback to a BackHandlerEntry.
 * dispose removes the callback from both, detaches the entry's lifecycle observer if one was
 * mapped, and then runs onBackPressed.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackCallbackRegistry {
    /**
     * Copy-on-write, so code iterating the list while dispose removes an item keeps seeing a
     * stable snapshot.
     */
    public final CopyOnWriteArrayList callbacks;
    public final HashMap handlers;
    public final Runnable onBackPressed;

    public BackCallbackRegistry(Runnable onBackPressed) {
        this.onBackPressed = onBackPressed;
        this.callbacks = new CopyOnWriteArrayList();
        @SuppressWarnings("unchecked")
        HashMap typed = new HashMap();
        this.handlers = typed;
    }

    public final void dispose(Object callback) {
        this.callbacks.remove(callback);
        @SuppressWarnings("unchecked")
        Object previous = this.handlers.remove(callback);
        // A registered entry has its observer removed from the observed lifecycle, and the field is
        // cleared.
        if (previous != null) {
            BackHandlerEntry entry = (BackHandlerEntry) previous;
            entry.lifecycle.removeObserver(entry.observer);
            entry.observer = null;
        }
        this.onBackPressed.run();
    }
}
