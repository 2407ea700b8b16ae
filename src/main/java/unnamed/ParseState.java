/*
 * Holds a parse source, two fixed values and a mutable position; parent can be assigned later and
 * starts null.
 */
package unnamed;

public final class ParseState {
   public final ParseSource source;
   public ComposableLambdaImpl parent;
   public final Object first;
   public final Object second;
   /**
    * The only mutable number here, starting at the constructor's position.
    */
   public int position;

   public ParseState(ParseSource source, int position, Object first, Object second) {
      this.source = source;
      this.first = first;
      this.second = second;
      this.position = position;
   }
}
