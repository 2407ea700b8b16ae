/*
 * One method reads and returns a value through the given ReadScope.
 */
package unnamed;

/**
 * A value read in a scope.
 */
public interface Value {
    Object read(ReadScope scope);
}
