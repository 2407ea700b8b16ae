package unnamed;

import java.util.function.DoubleUnaryOperator;

public final class DoubleFunctionAdapter implements DoubleUnaryOperator {

   public final StringCallback function;
   public final int kind;

   public DoubleFunctionAdapter(StringCallback function, int kind) {
      this.kind = kind;
      this.function = function;
   }

   /**
    * Both kinds do the same thing: the callback's result must be a Number, or the cast throws
    * ClassCastException.
    */
   public double applyAsDouble(double value) {
      int kind = this.kind;
      StringCallback function = this.function;
      switch(kind) {
      case 0:
         return ((Number)function.invoke(value)).doubleValue();
      default:
         return ((Number)function.invoke(value)).doubleValue();
      }
   }
}
