/*
 * Appends each emitted int, in order, to a growable int list; emit ignores count, so nothing
 * limits how many values arrive.
 */
package unnamed;

import androidx.collection.MutableIntList;

/**
 * Collects the ints emitted to it; count is how many the producer should emit.
 */
public final class Emitter {
    public int count;
    public final MutableIntList values = new MutableIntList();

    public Emitter(int count) {
        this.count = count;
    }

    public void emit(int value) {
        this.values.add(value);
    }
}
