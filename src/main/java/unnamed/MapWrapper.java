/*
 * Holds one ScatterMap, given at construction; nothing here reads or changes it.
 */
package unnamed;

import androidx.collection.ScatterMap;

/**
 * A ScatterMap seen as a collection; ScatterSequenceLambda walks its entries or keys.
 */
public final class MapWrapper {
    public final ScatterMap map;

    public MapWrapper(ScatterMap map) {
        this.map = map;
    }
}
