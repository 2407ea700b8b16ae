/*
 * Adapts the Compose runtime's persistent vector to this package's PersistentList. Reads go
 * straight to the wrapped vector. Single-element updates open a builder on it, change one slot and
 * wrap the built result in a new PersistentVector, while filter and removeAt use the library's
 * returning methods. The wrapped vector itself is never changed, so earlier lists stay valid.
 */
package unnamed;

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentList.Builder;
import java.util.Collection;
import kotlin.jvm.functions.Function1;

/**
 * A persistent list past 32 elements: the runtime's trie vector, behind this package's
 * PersistentList. Java cannot call the library list's add and set (they clash with List's), so
 * updates go through its builder.
 */
public final class PersistentVector extends PersistentList {
    public final androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentList vector;

    public PersistentVector(Object[] root, Object[] tail, int size, int rootShift) {
        // Root, tail, size and rootShift are passed through unchecked, so they must describe a
        // consistent trie.
        this(new androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.PersistentVector(root, tail, size, rootShift));
    }

    public PersistentVector(androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentList vector) {
        this.vector = vector;
    }

    @Override
    public int size() {
        return this.vector.size();
    }

    @Override
    public Object get(int i) {
        return this.vector.get(i);
    }

    @Override
    public PersistentList insertAt(int i, Object element) {
        Builder builder = this.vector.builder();
        // The index may equal size, which appends; a larger index throws
        // IndexOutOfBoundsException.
        builder.add(i, element);
        return new PersistentVector(builder.build());
    }

    @Override
    public PersistentList append(Object element) {
        Builder builder = this.vector.builder();
        builder.add(element);
        return new PersistentVector(builder.build());
    }

    @Override
    public PersistentList appendAll(Collection collection) {
        // All elements go through one builder, so the whole collection is added in a single pass
        // instead of creating a new list per element.
        PersistentVectorBuilder builder = builder();
        builder.addAll(collection);
        return builder.build();
    }

    @Override
    public PersistentVectorBuilder builder() {
        return new PersistentVectorBuilder(this.vector.builder());
    }

    @Override
    public PersistentList filter(Function1 predicate) {
        // removeAll drops every element the predicate accepts, so this keeps only those it
        // rejects; for example, an is-even predicate on [1,2,3] yields [1,3].
        return new PersistentVector(this.vector.removeAll(predicate));
    }

    @Override
    public PersistentList removeAt(int i) {
        // An out-of-range index throws from the library vector.
        return new PersistentVector(this.vector.removeAt(i));
    }

    @Override
    public PersistentList setAt(int i, Object element) {
        Builder builder = this.vector.builder();
        // set needs an existing index in 0..size-1; unlike insertAt, an index equal to size
        // throws.
        builder.set(i, element);
        return new PersistentVector(builder.build());
    }
}
