/*
 * Holds a single ScatterSet in a public final field and adds no behaviour of its own.
 */
package unnamed;

import androidx.collection.ScatterSet;

/**
 * A ScatterSet seen as a collection; ScatterSequenceLambda walks its elements.
 */
public final class SetWrapper {
    public final ScatterSet set;

    public SetWrapper(ScatterSet set) {
        this.set = set;
    }
}
