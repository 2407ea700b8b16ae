/*
 * Lazily builds the inspector values of a modifier: resolveValues fills an InspectorInfo with the
 * info function once and caches it, and the element, name and value-override accessors all read
 * through that cache.
 */
package unnamed;

import androidx.compose.ui.platform.InspectableValueKt;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import kotlin.jvm.functions.Function1;

public abstract class InspectableModifier {
   public static final int $stable = 8;
   private final Function1 info;
   private InspectorInfo _values;

   public InspectableModifier() {
      super();
      Function1 noInfo = InspectableValueKt.getNoInspectorInfo();
      // The info function is always the library's no-op inspector info, so the resolved values
      // stay empty.
      this.info = noInfo;
   }

   public final InspectorInfo resolveValues() {
      InspectorInfo cached = this._values;
      InspectorInfo values = cached;
      if (cached == null) {
         values = new InspectorInfo();
         this.info.invoke(values);
      }

      this._values = values;
      return values;
   }

   public ValueElementSequence getInspectableElements() {
      return this.resolveValues().getProperties();
   }

   public String getNameFallback() {
      return this.resolveValues().getName();
   }

   public Object getValueOverride() {
      this.resolveValues();
      return null;
   }
}
