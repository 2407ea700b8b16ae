/*
 * Contract pairing an event dispatch with a two-value equality test.
 */
package unnamed;

public interface EqualityChecker {
   void dispatch(ObservedEvent event);

   boolean areEqual(Object a, Object b);
}
