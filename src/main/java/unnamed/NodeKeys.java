/*
 * Shared key instances; SORT_INDEX is one fixed NodeKey, matched by identity.
 */
package unnamed;

public final class NodeKeys {
    public static final NodeKey SORT_INDEX = new NodeKey();

    private NodeKeys() {
    }
}
