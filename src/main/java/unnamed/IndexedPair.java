/*
 * Pairs a PageRef with an integer index in two immutable fields.
 */
package unnamed;

public class IndexedPair {
   public final PageRef first;
   public final int index;

   public IndexedPair(PageRef first, int index) {
      this.first = first;
      this.index = index;
   }
}
