/*
 * Captures the arguments for one slider part and replays them when Compose calls it as a
 * two-argument function with a composer and a changed value. Every field is final and set once in
 * the constructor, so each call renders with the same inputs.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.SliderColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Forwards the captured arguments to sliderParts.render along with the current composer.
 */
public final class ActionInvoker implements Function2 {

   public final SliderParts sliderParts;
   public final MutableInteractionSource interactionSource;
   public final Modifier modifier;
   public final SliderColors colors;
   public final boolean enabled;
   public final long thumbSize;


    public ActionInvoker(SliderParts sliderParts, MutableInteractionSource interactionSource, Modifier modifier, SliderColors colors, boolean enabled, long thumbSize, int flags) {
      this.sliderParts = sliderParts;
      this.interactionSource = interactionSource;
      this.modifier = modifier;
      this.colors = colors;
      this.enabled = enabled;
      this.thumbSize = thumbSize;
   }

   public final Object invoke(Object composer, Object changed) {
      // The first argument is cast to Composer. The following getClass call on the second argument
      // only throws a NullPointerException when it is null; its value is not otherwise read.
      Composer composerImpl = (Composer)composer;
      ((Integer)changed).getClass();
      // The flags passed to render come from a fixed constant run through updateChangedFlags,
      // independent of the changed argument.
      int flags = RecomposeScopeImplKt.updateChangedFlags(196609);
      SliderParts sliderParts = this.sliderParts;
      MutableInteractionSource interactionSource = this.interactionSource;
      Modifier modifier = this.modifier;
      SliderColors colors = this.colors;
      boolean enabled = this.enabled;
      long thumbSize = this.thumbSize;
      sliderParts.render(interactionSource, modifier, colors, enabled, thumbSize, composerImpl, flags);
      return Unit.INSTANCE;
   }
}
