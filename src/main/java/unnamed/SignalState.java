/*
 * An enum with one constant, which StatusTracker's callbacks receive.
 */
package unnamed;

public enum SignalState {
    CANCELLED
}
