/*
 * Holds one access-ordered LinkedHashMap that starts empty with the default load factor.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class LruMap {
   /**
    * Access order makes every get move its entry to the end, so iteration runs from least to most
    * recently used.
    */
   public final LinkedHashMap cache = new LinkedHashMap(0, 0.75F, true);
}
