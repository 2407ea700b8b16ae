/*
 * Wraps a Throwable so a failed outcome can be stored or passed as a serializable value; equality
 * uses areEqual on the wrapped exceptions, and the hash and text come from the exception.
 */
package unnamed;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class Failure implements Serializable {
   public final Throwable exception;

   public Failure(Throwable exception) {
      super();
      this.exception = exception;
   }

   @Override
   public boolean equals(Object that) {
      return that instanceof Failure && Intrinsics.areEqual(this.exception, ((Failure)that).exception);
   }

   @Override
   public int hashCode() {
      return this.exception.hashCode();
   }

   @Override
   public String toString() {
      return "Failure(" + this.exception + ')';
   }
}
