/*
 * Pairs a Lifecycle with the observer registered on it so both can be found together later. The
 * lifecycle is fixed, while the observer can be replaced.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

/** A registered back handler: the lifecycle it observes and its observer. */
public final class BackHandlerEntry {
    public final Lifecycle lifecycle;
    public LifecycleObserver observer;

    public BackHandlerEntry(Lifecycle lifecycle, LifecycleObserver observer) {
        this.lifecycle = lifecycle;
        this.observer = observer;
    }
}
