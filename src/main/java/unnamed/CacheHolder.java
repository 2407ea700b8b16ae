/*
 * Holds two shared static ArrayDeques, each sized for ten elements at first and growing as needed.
 */
package unnamed;

import java.util.ArrayDeque;

public abstract class CacheHolder {
    public static final ArrayDeque primaryCache;
    public static final ArrayDeque secondaryCache;

    static {
        primaryCache = new ArrayDeque(10);
        secondaryCache = new ArrayDeque(10);
    }
}
