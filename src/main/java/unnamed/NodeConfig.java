/*
 * A mutable map from NodeKey to any value; it starts empty.
 */
package unnamed;

import java.util.HashMap;

public final class NodeConfig {
    public final HashMap<NodeKey, Object> entries = new HashMap<>();
}
