/*
 * A read-only Map.Entry whose key and value are fixed at construction.
 */
package unnamed;

import java.util.Map;

/**
 * One key and value of a hash table, as ScatterSequenceLambda yields them; kind tells what made it.
 */
public final class HashEntry implements Map.Entry {
    public final Object key;
    public final int kind;
    public final Object value;

    public HashEntry(Object key, int kind, Object value) {
        this.key = key;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object getKey() {
        return this.key;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public Object setValue(Object value) {
        // Writes through the entry are always refused, so it can only be read while iterating.
        throw new UnsupportedOperationException();
    }
}
