/*
 * Holds one NodeConfig in a final field and has no behaviour.
 */
package unnamed;

/**
 * A node that ComparatorFunction orders by the sort index in its config.
 */
public final class SortNode {
    public final NodeConfig config;

    public SortNode(NodeConfig config) {
        this.config = config;
    }
}
