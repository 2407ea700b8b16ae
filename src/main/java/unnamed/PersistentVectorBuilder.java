/*
 * Wraps a persistent vector builder so Java code can add elements and get a PersistentList back.
 * The first constructor rebuilds a vector from a raw root, tail and shift, taking its size from
 * the given list. The second wraps an existing builder. build always wraps the result in a
 * PersistentVector.
 */
package unnamed;

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentList.Builder;
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.SmallPersistentVector;
import java.util.Collection;

/**
 * Mutable builder over a persistent list: the runtime's vector builder, started from the list's
 * root (null for a single leaf) and tail.
 */
public final class PersistentVectorBuilder {
    public final Builder builder;

    public PersistentVectorBuilder(PersistentList vector, Object[] root, Object[] tail, int rootShift) {
        // A null root means every element is in tail, so the small vector form is used and neither
        // vector's size nor rootShift is read.
        this(root == null
                ? new SmallPersistentVector(tail).builder()
                : new androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.PersistentVector(root, tail, vector.size(), rootShift).builder());
    }

    public PersistentVectorBuilder(Builder builder) {
        this.builder = builder;
    }

    public boolean addAll(Collection collection) {
        return this.builder.addAll(collection);
    }

    public PersistentList build() {
        return new PersistentVector(this.builder.build());
    }
}
