package unnamed;

import android.os.Bundle;

import java.util.Map;

public final class SavedStateOwner implements StateRegistryOwner, SaveableRegistry {
   public final SaveableStateStore savedStateProvider;
   public LifecycleTracker lifecycleRegistry;
   public StateRegistryController savedStateController;

   public SavedStateOwner(SaveableStateStore savedStateProvider) {
      super();
      this.savedStateProvider = savedStateProvider;
      // State saved earlier under this key is consumed here. A value that is not a Bundle is
      // ignored.
      Object restored = savedStateProvider.consumeRestoredState("androidx.savedstate.SavedStateRegistry");
      Bundle savedState = (Bundle)(restored instanceof Bundle ? restored : null);
      if (savedState != null) {
         this.restoreState(savedState);
      }

      // The provider is registered under the same key the state was restored from.
      savedStateProvider.registerProvider("androidx.savedstate.SavedStateRegistry", new IndexedLambda(18, this));
   }

   @Override
   public RegistryEntry registerProvider(String key, Callback0 provider) {
      return this.savedStateProvider.registerProvider(key, provider);
   }

   @Override
   public boolean unregisterProvider(Object key) {
      return this.savedStateProvider.unregisterProvider(key);
   }

   @Override
   public Map providers() {
      return this.savedStateProvider.providers();
   }

   @Override
   public Object consumeRestoredState(String key) {
      return this.savedStateProvider.consumeRestoredState(key);
   }

   // creates the controller on first use and restores it from the given state
   public final StateRegistryController restoreState(Bundle savedState) {
      StateRegistryController controller = this.savedStateController;
      if (controller == null) {
         StateRegistryImpl registry = new StateRegistryImpl(this, new IndexedLambda(19, this));
         controller = new StateRegistryController(registry);
         this.savedStateController = controller;
         // Restore runs only when the controller is first created. A later call with a Bundle
         // returns the existing controller and ignores the Bundle.
         controller.performRestore(savedState);
         return controller;
      } else {
         return controller;
      }
   }

   @Override
   public ObservableLifecycle getLifecycle() {
      LifecycleTracker lifecycle = this.lifecycleRegistry;
      // The lifecycle is created lazily on first access and then reused.
      if (lifecycle == null) {
         lifecycle = new LifecycleTracker(this, false);
         this.lifecycleRegistry = lifecycle;
      }

      return lifecycle;
   }

   @Override
   public StateRegistry getSavedStateRegistry() {
      // If no controller exists yet, one is created and performRestore is called with null.
      // Otherwise the existing controller is returned unchanged.
      return this.restoreState((Bundle)null).registry;
   }
}
