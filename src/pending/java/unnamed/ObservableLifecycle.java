package unnamed;

public abstract class ObservableLifecycle {

   private ScopeHolder internalScopeRef = new ScopeHolder();


   public abstract void addObserver(LifecycleListener observer);

   public FlowState getCurrentStateFlow() {
      // The flow is seeded with the current state before the observer is added, and callers get
      // only a read-only view.
      MutableFlowState state = Closeables.newStateFlow(this.getCurrentState());
      this.addObserver(new LifecycleStateObserver(0, state));
      return new ReadOnlyFlowState(state);
   }

   public abstract LifecycleStage getCurrentState();

   public final ScopeHolder getInternalScopeRef() {
      return this.internalScopeRef;
   }

   public abstract void removeObserver(LifecycleListener observer);

   public final void setInternalScopeRef(ScopeHolder internalScopeRef) {
      // A null holder throws NullPointerException before any replacement.
      internalScopeRef.getClass();
      this.internalScopeRef = internalScopeRef;
   }
}
