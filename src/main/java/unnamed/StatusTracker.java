/*
 * Two callbacks, update and finish, each of which takes a SignalState.
 */
package unnamed;

public interface StatusTracker {
    void update(SignalState state);

    void finish(SignalState state);
}
