package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.SliderColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Forwards the captured arguments to sink.render along with the current composer.
 */
public final class ActionInvoker implements Function2 {

   public final SliderParts sink;
   public final MutableInteractionSource request;
   public final Modifier policy;
   public final SliderColors handler;
   public final boolean replace;
   public final long delay;


    public ActionInvoker(SliderParts sink, MutableInteractionSource request, Modifier policy, SliderColors handler, boolean replace, long delay, int flags) {
      this.sink = sink;
      this.request = request;
      this.policy = policy;
      this.handler = handler;
      this.replace = replace;
      this.delay = delay;
   }

   public final Object invoke(Object composer, Object changed) {
      Composer scope = (Composer)composer;
      ((Integer)changed).getClass();
      // changed is only null-checked; render always gets flags derived from the fixed value
      // 196609.
      int flags = RecomposeScopeImplKt.updateChangedFlags(196609);
      SliderParts sink = this.sink;
      MutableInteractionSource request = this.request;
      Modifier policy = this.policy;
      SliderColors handler = this.handler;
      boolean replace = this.replace;
      long delay = this.delay;
      sink.render(request, policy, handler, replace, delay, scope, flags);
      return Unit.INSTANCE;
   }
}
