/*
 * Stateless value type: every ImmediateMode equals every other, all share hash code 0, and each
 * prints as Immediately.
 */
package unnamed;

public final class ImmediateMode {

   public boolean equals(Object other) {
      boolean same;
      if (other instanceof ImmediateMode) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   public final int hashCode() {
      return Integer.hashCode(0);
   }

   public String toString() {
      return "Immediately";
   }
}
