/*
 * Immutable list kept in one flat array, the single-leaf form of a persistent vector. Each update
 * copies the array into a new leaf. When an insert or append would go past 32 elements, the list
 * spills into a PersistentVector made of the full 32-element array plus a new 32-slot tail holding
 * the overflow. Bulk appends past the limit go through a builder seeded from this list. Index
 * checks use the shared list-implementation helpers, so a bad index throws
 * IndexOutOfBoundsException.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.BufferIterator;
import androidx.compose.runtime.external.kotlinx.collections.immutable.internal.ListImplementation;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

public final class PersistentVectorLeaf extends PersistentList {
    /**
     * Never written after construction by this class; every update builds a new array.
     */
    public final Object[] elements;
    /**
     * Shared empty instance, returned when removal or filtering leaves nothing.
     */
    public static final PersistentVectorLeaf EMPTY = new PersistentVectorLeaf(new Object[0]);

    public PersistentVectorLeaf(Object[] elements) {
        this.elements = elements;
    }

    @Override
    public final int size() {
        return this.elements.length;
    }

    @Override
    public final PersistentList insertAt(int i, Object element) {
        Object[] elements = this.elements;
        ListImplementation.checkPositionIndex$runtime(i, elements.length);
        // Inserting at the end is the same as appending, so it reuses append's overflow handling.
        if (i == elements.length) {
            return append(element);
        }
        // Below 32 elements, the new array is one longer: elements before i keep their places and
        // those from i shift right by one. For example, [a,b,c] with x inserted at 1 becomes
        // [a,x,b,c].
        if (elements.length < 32) {
            Object[] result = new Object[elements.length + 1];
            ArraysKt.copyInto(elements, result, 0, 0, i);
            ArraysKt.copyInto(elements, result, i + 1, i, elements.length);
            result[i] = element;
            return new PersistentVectorLeaf(result);
        }
        // At 32 elements, a same-size copy shifts elements i..30 right by one, which pushes the
        // old element at index 31 out. That element becomes the first tail slot, and the size
        // becomes 33.
        Object[] copy = Arrays.copyOf(elements, elements.length);
        ArraysKt.copyInto(elements, copy, i + 1, i, elements.length - 1);
        copy[i] = element;
        Object last = elements[31];
        Object[] tail = new Object[32];
        tail[0] = last;
        return new PersistentVector(copy, tail, elements.length + 1, 0);
    }

    @Override
    public final PersistentList append(Object element) {
        Object[] elements = this.elements;
        if (elements.length < 32) {
            Object[] copy = Arrays.copyOf(elements, elements.length + 1);
            copy[elements.length] = element;
            return new PersistentVectorLeaf(copy);
        }
        // A full leaf is used unchanged as the first array, and the new element opens a fresh
        // 32-slot tail, giving size 33.
        Object[] tail = new Object[32];
        tail[0] = element;
        return new PersistentVector(elements, tail, elements.length + 1, 0);
    }

    @Override
    public final PersistentList appendAll(Collection collection) {
        Object[] elements = this.elements;
        // If everything fits in one leaf, the array is copied once and filled in iteration order.
        // An empty collection still yields a new, equal leaf.
        if (elements.length + collection.size() <= 32) {
            Object[] copy = Arrays.copyOf(elements, elements.length + collection.size());
            Iterator it = collection.iterator();
            int length = elements.length;
            while (it.hasNext()) {
                Object next = it.next();
                int nextIndex = length + 1;
                copy[length] = next;
                length = nextIndex;
            }
            return new PersistentVectorLeaf(copy);
        }
        // Otherwise the builder grows a multi-level vector starting from this leaf.
        PersistentVectorBuilder builder = builder();
        builder.addAll(collection);
        return builder.build();
    }

    @Override
    public final PersistentVectorBuilder builder() {
        return new PersistentVectorBuilder(this, null, this.elements, 0);
    }

    // Drops every element matching the predicate; copies the array only once a match is found
    @Override
    public final PersistentList filter(Function1 predicate) {
        Object[] elements = this.elements;
        Object[] result = elements;
        boolean copied = false;
        int length = elements.length;
        int size = elements.length;
        for (int i = 0; i < size; i++) {
            Object element = elements[i];
            if (((Boolean) predicate.invoke(element)).booleanValue()) {
                // At the first match, length rewinds to i, so later survivors are written over the
                // matched slots. For example, [a,B,c,D,e] with capitals dropped ends with length 3
                // and a,c,e at the front.
                if (!copied) {
                    result = Arrays.copyOf(elements, elements.length);
                    copied = true;
                    length = i;
                }
            } else if (copied) {
                result[length] = element;
                length++;
            }
        }
        // With no match, length stays equal to the original size, so this same instance is
        // returned.
        if (length == elements.length) {
            return this;
        }
        if (length == 0) {
            return EMPTY;
        }
        // Trims the compacted copy down to its survivors.
        return new PersistentVectorLeaf(ArraysKt.copyOfRange(result, 0, length));
    }

    @Override
    public final PersistentList removeAt(int i) {
        Object[] elements = this.elements;
        ListImplementation.checkElementIndex$runtime(i, elements.length);
        // Removing the only element returns the shared EMPTY instead of a zero-length copy.
        if (elements.length == 1) {
            return EMPTY;
        }
        Object[] copy = Arrays.copyOf(elements, elements.length - 1);
        // The shortened copy already holds the elements before i; this shifts everything after i
        // one place left, over the removed slot.
        ArraysKt.copyInto(elements, copy, i, i + 1, elements.length);
        return new PersistentVectorLeaf(copy);
    }

    @Override
    public final Object get(int i) {
        Object[] elements = this.elements;
        ListImplementation.checkElementIndex$runtime(i, elements.length);
        return elements[i];
    }

    @Override
    public final PersistentList setAt(int i, Object element) {
        Object[] elements = this.elements;
        ListImplementation.checkElementIndex$runtime(i, elements.length);
        // Always copies, even when the same element is already stored at i.
        Object[] copy = Arrays.copyOf(elements, elements.length);
        copy[i] = element;
        return new PersistentVectorLeaf(copy);
    }

    @Override
    public final int indexOf(Object element) {
        return ArraysKt.indexOf(this.elements, element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        Object[] elements = this.elements;
        int index = elements.length - 1;
        // Scans from the end. Null is matched by identity and anything else by equals, and an
        // empty array returns -1 at once.
        if (element == null) {
            if (index < 0) {
                return -1;
            }
            while (true) {
                int previous = index - 1;
                if (elements[index] == null) {
                    return index;
                }
                if (previous < 0) {
                    return -1;
                }
                index = previous;
            }
        } else {
            if (index < 0) {
                return -1;
            }
            while (true) {
                int previous = index - 1;
                if (element.equals(elements[index])) {
                    return index;
                }
                if (previous < 0) {
                    return -1;
                }
                index = previous;
            }
        }
    }

    @Override
    public final ListIterator listIterator(int i) {
        Object[] elements = this.elements;
        ListImplementation.checkPositionIndex$runtime(i, elements.length);
        // Iterator over this array positioned at i; i may equal the size, which places it after
        // the last element.
        return new BufferIterator(elements, i, elements.length);
    }
}
