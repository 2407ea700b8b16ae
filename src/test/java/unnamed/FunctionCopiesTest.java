/*
 * Checks shared function objects: a comparator over nodes keyed by a float sort index, a
 * first-non-null picker, a min that truncates numbers to ints, and a repeat action that emits
 * consecutive ints into an Emitter.
 */
package unnamed;

import static androidx.collection.IntListKt.intListOf;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FunctionCopiesTest {
    /**
     * Passing null leaves SORT_INDEX out of the config entirely rather than storing null.
     */
    private static SortNode node(Float index) {
        NodeConfig config = new NodeConfig();
        if (index != null) {
            config.entries.put(NodeKeys.SORT_INDEX, index);
        }
        return new SortNode(config);
    }

    @Test
    public void comparatorOrdersBySortIndexOrPicksFirstNonNull() {
        ComparatorFunction byIndex = ComparatorFunction.FLOAT_COMPARATOR;
        assertEquals(-1, byIndex.invoke(node(1f), node(2f)));
        // A missing index on the right compares as 1, while a missing index on the left, on the
        // next line, gives 0.
        assertEquals(1, byIndex.invoke(node(2f), node(null)));
        assertEquals(0, byIndex.invoke(node(null), node(0f)));
        assertEquals("a", ComparatorFunction.FIRST_NON_NULL.invoke("a", "b"));
        assertEquals("b", ComparatorFunction.FIRST_NON_NULL.invoke(null, "b"));
    }

    @Test
    public void minTruncatesItsArguments() {
        // 2.9 is cut to 2 before comparing, and Long 5 against -4 gives -4.
        assertEquals(2, MinFunction.MIN_FUNCTION.invoke(2.9, 3));
        assertEquals(-4, MinFunction.MIN_FUNCTION.invoke(5L, -4));
    }

    @Test
    public void repeatEmitsCountValuesFromStartAndTwoForMinusOne() {
        Emitter emitter = new Emitter(-1);
        // A count of -1 produces two values from the start value: 5 and 6.
        new RepeatAction(null, 5).invoke(emitter);
        assertEquals(intListOf(5, 6), emitter.values);
        Emitter three = new Emitter(3);
        new RepeatAction(null, 0).invoke(three);
        assertEquals(intListOf(0, 1, 2), three.values);
    }
}
