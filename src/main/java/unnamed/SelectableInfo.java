/*
 * Holds one selectable's id and two raw offsets, and classifies the order of those offsets as a
 * CrossStatus.
 */
package unnamed;

import androidx.compose.foundation.text.selection.CrossStatus;

/** One selectable's id and the raw handle offsets in its text. */
public final class SelectableInfo {
    public final long selectableId;
    public final int rawStartOffset;
    public final int rawEndOffset;

    public SelectableInfo(long selectableId, int rawStartOffset, int rawEndOffset) {
        this.selectableId = selectableId;
        this.rawStartOffset = rawStartOffset;
        this.rawEndOffset = rawEndOffset;
    }

    /**
     * Compares the raw offsets: start 2 and end 9 give NOT_CROSSED, 9 and 2 give CROSSED, and
     * equal offsets such as 5 and 5 give COLLAPSED.
     */
    public CrossStatus crossStatus() {
        if (rawStartOffset < rawEndOffset) {
            return CrossStatus.NOT_CROSSED;
        }
        return rawStartOffset > rawEndOffset ? CrossStatus.CROSSED : CrossStatus.COLLAPSED;
    }

    @Override
    public String toString() {
        return "SelectableInfo(id=" + selectableId + ", range=" + rawStartOffset + "-" + rawEndOffset + ")";
    }
}
