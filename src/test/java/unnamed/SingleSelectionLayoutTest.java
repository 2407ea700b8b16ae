package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.collection.MutableLongObjectMap;
import androidx.compose.foundation.text.selection.CrossStatus;
import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.ui.text.style.ResolvedTextDirection;
import org.junit.Test;

public class SingleSelectionLayoutTest {
    private final SelectableInfo info = new SelectableInfo(7L, 4, 1);

    private static Selection selection(int start, int end, boolean crossed) {
        return new Selection(new Selection.AnchorInfo(ResolvedTextDirection.Ltr, start, 9L),
                new Selection.AnchorInfo(ResolvedTextDirection.Ltr, end, 9L), crossed);
    }

    @Test
    public void crossedStateFromOffsetsThenInfo() {
        assertEquals(CrossStatus.NOT_CROSSED, new SingleSelectionLayout(true, 1, 3, null, info).getCrossed());
        assertEquals(CrossStatus.CROSSED, new SingleSelectionLayout(true, 3, 1, null, new SelectableInfo(7L, 1, 4)).getCrossed());
        assertEquals(CrossStatus.CROSSED, new SingleSelectionLayout(true, 2, 2, null, info).getCrossed());
        assertEquals(CrossStatus.COLLAPSED, new SingleSelectionLayout(true, 2, 2, null, new SelectableInfo(7L, 2, 2)).getCrossed());
    }

    @Test
    public void subSelectionFixesCrossedFlagUnderOwnId() {
        SingleSelectionLayout layout = new SingleSelectionLayout(false, 1, 3, selection(0, 1, false), info);
        MutableLongObjectMap fixed = layout.createSubSelections(selection(5, 2, false));
        assertEquals(1, fixed.getSize());
        assertTrue(((Selection) fixed.get(7L)).getHandlesCrossed());
        Selection kept = selection(2, 5, false);
        assertSame(kept, layout.createSubSelections(kept).get(7L));

        assertFalse(layout.shouldRecomputeSelection(new SingleSelectionLayout(false, 1, 3, null, new SelectableInfo(7L, 4, 1))));
        assertTrue(layout.shouldRecomputeSelection(new SingleSelectionLayout(false, 1, 3, null, new SelectableInfo(7L, 4, 2))));
        assertTrue(layout.shouldRecomputeSelection(new SingleSelectionLayout(true, 1, 3, null, info)));
        assertTrue(new SingleSelectionLayout(false, 1, 3, null, info).shouldRecomputeSelection(layout));
    }
}
