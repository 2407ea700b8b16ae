package unnamed;

/**
 * Mutable holder for two list states; both fields start null.
 */
public final class ValuePair {

   public ListStateImpl first;
   public ListStateImpl second;
}
