/*
 * Mirrors a lifecycle into a state flow. Registered as an observer, it writes each event's target
 * state, so collectors see states rather than raw events.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlinx.coroutines.flow.MutableStateFlow;

/** Keeps a state flow at the state each lifecycle event leads to. */
public final class LifecycleStateObserver implements LifecycleEventObserver {
    public final int kind;
    public final MutableStateFlow state;

    public LifecycleStateObserver(int kind, MutableStateFlow state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // getTargetState maps each event to a state; for example, ON_PAUSE leads to STARTED.
        this.state.setValue(event.getTargetState());
    }
}
