/*
 * Checks a persistent-list leaf and an iterator over scatter collections. Leaf tests build arrays
 * whose elements equal their indices, so each result shows where elements moved after an insert or
 * removal. They also check the 32-element size at which an update turns a leaf into a
 * PersistentVector. The walk tests drain one iterator over a map, a set and a values view, after
 * removing one entry, and compare what comes out with a HashMap holding the same data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.collection.MutableScatterMap;
import androidx.collection.MutableScatterSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function1;
import org.junit.Test;

public class CollectionCopiesTest {
    /**
     * Element i holds the value i, so any shift caused by an insert or removal shows in the
     * values.
     */
    private static PersistentVectorLeaf leaf(int size) {
        Object[] elements = new Object[size];
        for (int i = 0; i < size; i++) {
            elements[i] = i;
        }
        return new PersistentVectorLeaf(elements);
    }

    /**
     * `kind` picks what the walk yields; as these tests use it, 0 gives entries, 1 gives keys, 2
     * gives set elements and 3 gives map values.
     */
    private static List<Object> walk(Object source, int kind) {
        List<Object> out = new ArrayList<>();
        new ValueIterable(1, new ScatterSequenceLambda(source, null, kind)).iterator().forEachRemaining(out::add);
        return out;
    }

    @Test
    public void leafUpdatesStayLeavesUpTo32AndBecomeVectorsPastIt() {
        // Inserting at 1 into [0, 1, 2] gives [0, "x", 1, 2], and the result is still a leaf.
        PersistentList small = leaf(3).insertAt(1, "x");
        assertTrue(small instanceof PersistentVectorLeaf);
        assertEquals(Arrays.asList(0, "x", 1, 2), small);
        // removeAt(2) on [0, "x", 1, 2] drops the value 1.
        assertEquals(Arrays.asList(0, "x", 2), small.removeAt(2));
        // Removing the only element returns the shared EMPTY instance, not a new zero-length leaf.
        assertSame(PersistentVectorLeaf.EMPTY, leaf(1).removeAt(0));

        // A full 32-element leaf cannot take a 33rd element, so append returns a PersistentVector.
        PersistentList appended = leaf(32).append("a");
        assertTrue(appended instanceof PersistentVector);
        assertEquals(33, appended.size());
        assertEquals("a", appended.get(32));
        PersistentList inserted = leaf(32).insertAt(0, "b");
        assertEquals(33, inserted.size());
        assertEquals("b", inserted.get(0));
        // Inserting at the front shifts everything by one, so the old last value 31 ends up at
        // index 32.
        assertEquals(31, inserted.get(32));
        assertTrue(leaf(30).appendAll(Arrays.asList(30, 31)) instanceof PersistentVectorLeaf);
        PersistentList grown = leaf(30).appendAll(Arrays.asList(30, 31, 32));
        assertEquals(33, grown.size());
        assertEquals(32, grown.get(32));
    }

    @Test
    public void leafFilterAndSearch() {
        PersistentVectorLeaf list = new PersistentVectorLeaf(new Object[] {"a", "b", "c", "b", null});
        // filter drops the elements the predicate accepts and keeps null; the cast picks the
        // Function1 overload for the method reference.
        assertEquals(Arrays.asList("a", "c", null), list.filter((Function1<Object, Boolean>) "b"::equals));
        // When nothing is dropped, filter returns the same instance; when everything is dropped,
        // the next line gets EMPTY.
        assertSame(list, list.filter(e -> false));
        assertSame(PersistentVectorLeaf.EMPTY, list.filter(e -> true));
        assertEquals(1, list.indexOf("b"));
        assertEquals(3, list.lastIndexOf("b"));
        // lastIndexOf also matches a null element.
        assertEquals(4, list.lastIndexOf(null));
    }

    @Test
    public void pageRangeWalksEveryOccupiedSlotOfEachKind() {
        MutableScatterMap<Object, Object> map = new MutableScatterMap<>();
        MutableScatterSet<Object> set = new MutableScatterSet<>();
        Map<Object, Object> expected = new HashMap<>();
        // Forty entries with one removed leave an emptied slot among the occupied ones, and the
        // walk must skip it.
        for (int i = 0; i < 40; i++) {
            map.set("k" + i, i);
            set.add("e" + i);
            expected.put("k" + i, i);
        }
        map.remove("k7");
        set.remove("e7");
        expected.remove("k7");

        Map<Object, Object> entries = new HashMap<>();
        for (Object entry : walk(new MapWrapper(map), 0)) {
            entries.put(((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue());
        }
        assertEquals(expected, entries);
        assertEquals(expected.keySet(), new HashSet<>(walk(new MapWrapper(map), 1)));
        // Only the set's size is checked: 40 added minus 1 removed gives 39 distinct elements.
        assertEquals(39, new HashSet<>(walk(new SetWrapper(set), 2)).size());
        assertEquals(new HashSet<>(expected.values()), new HashSet<>(walk(new ValuesWrapper(map), 3)));
        // An empty set yields no elements at all.
        assertEquals(0, walk(new SetWrapper(new MutableScatterSet<>()), 2).size());
    }
}
