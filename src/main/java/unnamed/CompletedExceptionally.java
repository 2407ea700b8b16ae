/*
 * Records a failure cause together with a handled flag that can be flipped atomically.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class CompletedExceptionally {
   /**
    * Targets the field by its exact name, so renaming _handled$volatile breaks class
    * initialisation.
    */
   public static final AtomicIntegerFieldUpdater handledUpdater = AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally.class, "_handled$volatile");
   public final Throwable cause;
   private volatile int _handled$volatile;

   public CompletedExceptionally(Throwable cause, boolean handled) {
      this.cause = cause;
      // Stored as 1 for handled and 0 otherwise.
      this._handled$volatile = handled ? 1 : 0;
   }

   @Override
   public final String toString() {
      return this.getClass().getSimpleName() + '[' + this.cause + ']';
   }
}
