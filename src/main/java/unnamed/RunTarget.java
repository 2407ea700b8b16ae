/*
 * A single method, execute, with no arguments and no result.
 */
package unnamed;

public interface RunTarget {
    void execute();
}
