/*
 * Function that passes one value to first and then to second, returning Unit; both branches of the
 * mode switch do the same.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SequentialAction implements Function1 {
   public final int mode;
   public final Function1 first;
   public final Function1 second;

   public SequentialAction(Function1 first, Function1 second, int mode) {
      this.mode = mode;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke(Object value) {
      // second runs only after first returns, so an exception in first skips second.
      switch (this.mode) {
         case 0:
            this.first.invoke(value);
            this.second.invoke(value);
            break;
         default:
            this.first.invoke(value);
            this.second.invoke(value);
      }

      return Unit.INSTANCE;
   }
}
