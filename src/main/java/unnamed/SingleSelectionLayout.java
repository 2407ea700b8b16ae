/*
 * Selection layout for a single selectable, holding both handle offsets, which handle is dragged,
 * the previous selection and one info object. getCrossed orders the offsets and defers to the info
 * when they are equal. shouldRecomputeSelection compares against another single layout by offsets,
 * handle and key info fields. createSubSelections returns a one-entry map keyed by the
 * selectable's id, with the crossed flag made to match the anchor order. Size is 1, and
 * forEachMiddleInfo has nothing to visit.
 */
package unnamed;

import androidx.collection.LongObjectMap;
import androidx.collection.LongObjectMapKt;
import androidx.collection.MutableLongObjectMap;
import androidx.compose.foundation.text.selection.CrossStatus;
import androidx.compose.foundation.text.selection.Selection;
import kotlin.jvm.functions.Function1;

public final class SingleSelectionLayout implements SelectionLayout {
   public final boolean isStartHandle;
   public final int startOffset;
   public final int endOffset;
   public final Selection previousSelection;
   /**
    * The sole selectable, returned by getInfo, getEndInfo, getBoundsInfo and getEndInfoOrInfo
    * alike.
    */
   public final SelectableInfo info;

   public SingleSelectionLayout(boolean isStartHandle, int startOffset, int endOffset, Selection previousSelection, SelectableInfo info) {
      this.isStartHandle = isStartHandle;
      this.startOffset = startOffset;
      this.endOffset = endOffset;
      this.previousSelection = previousSelection;
      this.info = info;
   }

   @Override
   public final boolean isStartHandle() {
      return this.isStartHandle;
   }

   @Override
   public final SelectableInfo getInfo() {
      return this.info;
   }

   @Override
   public final Selection getPreviousSelection() {
      return this.previousSelection;
   }

   @Override
   public final SelectableInfo getEndInfo() {
      return this.info;
   }

   @Override
   public final SelectableInfo getBoundsInfo() {
      return this.info;
   }

   @Override
   public final CrossStatus getCrossed() {
      int start = this.startOffset;
      int end = this.endOffset;
      // Offsets 3 and 7 give NOT_CROSSED, 7 and 3 give CROSSED, and 5 and 5 let the info decide.
      return (CrossStatus)(start < end ? CrossStatus.NOT_CROSSED : (start > end ? CrossStatus.CROSSED : this.info.crossStatus()));
   }

   @Override
   public final int getStartOffset() {
      return this.startOffset;
   }

   // Returns false only when the other layout has the same offsets, handle and info.
   @Override
   public final boolean shouldRecomputeSelection(SelectionLayout other) {
      // A null previous selection, a null layout or any other layout type always counts as changed.
      if (this.previousSelection != null && other != null && other instanceof SingleSelectionLayout) {
         SingleSelectionLayout layout = (SingleSelectionLayout)other;
         boolean changed;
         // Info is compared only by selectableId and its raw offsets, not by identity or other
         // fields.
         if (this.startOffset == layout.startOffset && this.endOffset == layout.endOffset && this.isStartHandle == layout.isStartHandle) {
            SelectableInfo otherInfo = layout.info;
            SelectableInfo ownInfo = this.info;
            if (ownInfo.selectableId == otherInfo.selectableId && ownInfo.rawStartOffset == otherInfo.rawStartOffset && ownInfo.rawEndOffset == otherInfo.rawEndOffset) {
               changed = false;
            } else {
               changed = true;
            }
         } else {
            changed = true;
         }

         return changed;
      } else {
         return true;
      }
   }

   @Override
   public final int getEndOffset() {
      return this.endOffset;
   }

   /**
    * Exactly one selectable takes part.
    */
   @Override
   public final int getSize() {
      return 1;
   }

   @Override
   public final SelectableInfo getEndInfoOrInfo() {
      return this.info;
   }

   @Override
   public final String toString() {
      return "SingleSelectionLayout(isStartHandle=" + this.isStartHandle + ", crossed=" + this.getCrossed() + ", info=\n\t" + this.info + ')';
   }

   @Override
   public final MutableLongObjectMap createSubSelections(Selection selection) {
      boolean crossed = selection.getHandlesCrossed();
      Selection.AnchorInfo end = selection.getEnd();
      Selection.AnchorInfo start = selection.getStart();
      // Flip the crossed flag when it does not match the anchor order.
      Selection adjusted = !crossed && start.getOffset() > end.getOffset() || crossed && start.getOffset() <= end.getOffset()
         ? selection.copy(selection.getStart(), selection.getEnd(), !crossed)
         : selection;
      long selectableId = this.info.selectableId;
      LongObjectMap empty = LongObjectMapKt.emptyLongObjectMap();
      MutableLongObjectMap map = new MutableLongObjectMap();
      // crossed=false with start offset 8 and end 2 stores a copy with crossed=true; crossed=true
      // with 2 and 8 stores false; consistent input is stored as given.
      map.put(selectableId, adjusted);
      return map;
   }

   /**
    * A single-selectable layout has no middle selectables, so callback is never called.
    */
   @Override
   public final void forEachMiddleInfo(Function1 callback) {
   }
}
