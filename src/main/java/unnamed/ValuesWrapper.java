/*
 * Holds one map reference, typed only as Object, set once at construction.
 */
package unnamed;

/**
 * The values of a map seen as a collection; ScatterSequenceLambda walks them.
 */
public final class ValuesWrapper {
    public final Object map;

    public ValuesWrapper(Object map) {
        this.map = map;
    }
}
