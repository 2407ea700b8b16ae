/*
 * Adapts a Kotlin Function1 to java.util.function.DoubleUnaryOperator: the input is boxed, passed
 * to the function, and the result is read back through Number.doubleValue.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.function.DoubleUnaryOperator;

public final class DoubleFunctionAdapter implements DoubleUnaryOperator {

   public final Function1 function;
   public final int kind;

   public DoubleFunctionAdapter(Function1 function, int kind) {
      this.kind = kind;
      this.function = function;
   }

   public double applyAsDouble(double value) {
      int kind = this.kind;
      Function1 function = this.function;
      // Both kind branches run the same conversion, so kind does not change the result.
      switch(kind) {
      case 0:
         return ((Number)function.invoke(value)).doubleValue();
      default:
         return ((Number)function.invoke(value)).doubleValue();
      }
   }
}
