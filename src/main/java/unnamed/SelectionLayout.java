/*
 * Declares the queries a selection layout answers: whether it is the start handle, the infos at
 * the ends and bounds, the cross status, both offsets and the size. It also builds sub-selection
 * maps for a selection and walks the middle infos through a callback.
 */
package unnamed;

import androidx.collection.MutableLongObjectMap;
import androidx.compose.foundation.text.selection.CrossStatus;
import androidx.compose.foundation.text.selection.Selection;
import kotlin.jvm.functions.Function1;

/** The selectables a selection gesture covers, with the handle offsets in them. */
public interface SelectionLayout {

    boolean isStartHandle();

    SelectableInfo getInfo();

    Selection getPreviousSelection();

    SelectableInfo getEndInfo();

    SelectableInfo getBoundsInfo();

    CrossStatus getCrossed();

    int getStartOffset();

    boolean shouldRecomputeSelection(SelectionLayout other);

    int getEndOffset();

    int getSize();

    SelectableInfo getEndInfoOrInfo();

    MutableLongObjectMap createSubSelections(Selection selection);

    void forEachMiddleInfo(Function1 callback);
}
