/*
 * Holds a volatile tracker, so a cancel on another thread sees the latest one set.
 */
package unnamed;

/**
 * Target of CancelAction's second kind: the tracker that a cancel marks.
 */
public class CancelTarget {
    public volatile StatusTracker tracker;
}
