/*
 * Adapts a Compose SaveableStateRegistry into a SavedStateRegistryOwner. Construction takes any
 * Bundle restored under the androidx SavedStateRegistry key and restores a controller from it. It
 * then registers a provider under the same key, so the state is written back on the next save. The
 * four SaveableStateRegistry methods forward to the wrapped registry, and the lifecycle registry
 * and controller are built lazily.
 */
package unnamed;

import android.os.Bundle;

import androidx.compose.runtime.saveable.SaveableStateRegistry;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class SavedStateOwner implements SavedStateRegistryOwner, SaveableStateRegistry {
   public final SaveableStateRegistry savedStateProvider;
   public LifecycleRegistry lifecycleRegistry;
   public SavedStateRegistryController savedStateController;

   public SavedStateOwner(SaveableStateRegistry savedStateProvider) {
      super();
      this.savedStateProvider = savedStateProvider;
      Object restored = savedStateProvider.consumeRestored("androidx.savedstate.SavedStateRegistry");
      // A value that is not a Bundle is treated as no saved state.
      Bundle savedState = (Bundle)(restored instanceof Bundle ? restored : null);
      if (savedState != null) {
         this.restoreState(savedState);
      }

      // The provider is registered after the restore, once consumeRestored has already taken the
      // old entry.
      savedStateProvider.registerProvider("androidx.savedstate.SavedStateRegistry", new SavedStateBundleProvider(18, this));
   }

   @Override
   public SaveableStateRegistry.Entry registerProvider(String key, Function0 provider) {
      return this.savedStateProvider.registerProvider(key, provider);
   }

   @Override
   public boolean canBeSaved(Object key) {
      return this.savedStateProvider.canBeSaved(key);
   }

   @Override
   public Map performSave() {
      return this.savedStateProvider.performSave();
   }

   @Override
   public Object consumeRestored(String key) {
      return this.savedStateProvider.consumeRestored(key);
   }

   // creates the controller on first use and restores it from the given state
   public final SavedStateRegistryController restoreState(Bundle savedState) {
      SavedStateRegistryController controller = this.savedStateController;
      if (controller == null) {
         controller = SavedStateRegistryController.create(this);
         this.savedStateController = controller;
         // performRestore runs only on creation; later calls return the existing controller and
         // ignore savedState.
         controller.performRestore(savedState);
         return controller;
      } else {
         return controller;
      }
   }

   @Override
   public Lifecycle getLifecycle() {
      LifecycleRegistry lifecycle = this.lifecycleRegistry;
      if (lifecycle == null) {
         // createUnsafe builds the registry without its main-thread checks.
         lifecycle = LifecycleRegistry.createUnsafe(this);
         this.lifecycleRegistry = lifecycle;
      }

      return lifecycle;
   }

   @Override
   public SavedStateRegistry getSavedStateRegistry() {
      // Only the first call can create the controller here, and it then restores from a null
      // bundle.
      return this.restoreState((Bundle)null).getSavedStateRegistry();
   }
}
