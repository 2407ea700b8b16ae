/*
 * Kotlin two-argument lambda whose behaviour is fixed by mode. Mode 0 orders SortNode values by
 * the SORT_INDEX entry of their config. Any other mode returns the first argument unless it is
 * null, otherwise the second, so two nulls give null.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ComparatorFunction extends Lambda implements Function2 {

   public static final ComparatorFunction FLOAT_COMPARATOR = new ComparatorFunction(2, 0);
   public static final ComparatorFunction FIRST_NON_NULL = new ComparatorFunction(2, 1);
   public final int mode;

   public ComparatorFunction(int arity, int mode) {
      super(arity);
      this.mode = mode;
   }

   public final Object invoke(Object first, Object second) {
      switch(this.mode) {
      case 0:
         // Orders two nodes by their sort index; a missing index counts as 0
         SortNode left = (SortNode)first;
         SortNode right = (SortNode)second;
         // fallback serves twice: first as the left default, then overwritten by the right value
         // when present, so a missing right index also reads as 0. Example: left missing and right
         // 2.5 give Float.compare(0.0, 2.5) = -1.
         Object fallback = 0.0F;
         NodeConfig leftConfig = left.config;
         NodeKey key = NodeKeys.SORT_INDEX;
         Object leftValue = leftConfig.entries.get(key);
         if (leftValue == null) {
            leftValue = fallback;
         }

         float leftIndex = ((Number)leftValue).floatValue();
         Object rightValue = right.config.entries.get(key);
         if (rightValue != null) {
            fallback = rightValue;
         }

         return Float.compare(leftIndex, ((Number)fallback).floatValue());
      default:
         if (first == null) {
            return second;
         } else {
            return first;
         }
      }
   }
}
