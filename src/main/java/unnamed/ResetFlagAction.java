/*
 * Callback that stops an AnimationState by setting its running flag to false when invoked.
 */
package unnamed;

import androidx.compose.animation.core.AnimationState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFlagAction implements Function0 {

   public final int kind;
   public final AnimationState owner;

   public ResetFlagAction(AnimationState owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   /**
    * Both kinds clear isRunning on the owner; the call always returns Unit.
    */
   public final Object invoke() {
      int kind = this.kind;
      Unit unit = Unit.INSTANCE;
      AnimationState owner = this.owner;
      switch(kind) {
      case 0:
         // setRunning$animation_core is the JVM name of an internal Kotlin setter in the
         // animation-core module, reachable from Java only under that mangled name.
         owner.setRunning$animation_core(false);
         return unit;
      default:
         owner.setRunning$animation_core(false);
         return unit;
      }
   }
}
