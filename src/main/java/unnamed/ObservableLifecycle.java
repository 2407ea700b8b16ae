/*
 * Abstract lifecycle whose observers and current state are supplied by subclasses, plus a
 * replaceable AtomicReference slot for an internal scope. getCurrentStateFlow exposes state
 * changes as a read-only StateFlow: it seeds the flow with the current state and registers an
 * observer that writes into it.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import java.util.concurrent.atomic.AtomicReference;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class ObservableLifecycle {

   private AtomicReference internalScopeRef = new AtomicReference();


   public abstract void addObserver(LifecycleObserver observer);

   public StateFlow getCurrentStateFlow() {
      // Each call creates a separate flow and registers a separate observer.
      MutableStateFlow state = StateFlowKt.MutableStateFlow(this.getCurrentState());
      this.addObserver(new LifecycleStateObserver(0, state));
      return FlowKt.asStateFlow(state);
   }

   public abstract Lifecycle.State getCurrentState();

   public final AtomicReference getInternalScopeRef() {
      return this.internalScopeRef;
   }

   public abstract void removeObserver(LifecycleObserver observer);

   public final void setInternalScopeRef(AtomicReference internalScopeRef) {
      internalScopeRef.getClass();
      this.internalScopeRef = internalScopeRef;
   }
}
