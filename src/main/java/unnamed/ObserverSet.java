/*
 * Keeps a scatter set of entries with active, dirty and enabled flags; only the enabled flag
 * starts true. clear walks the set's metadata groups to reach each stored element, steps through
 * the items of any element that is a MutableVector, and then empties the set.
 */
package unnamed;

import androidx.collection.MutableScatterSet;
import androidx.compose.runtime.collection.MutableVector;

public final class ObserverSet implements StateObserver {
   public boolean isActive;
   public boolean isDirty;
   public boolean isEnabled;
   public final MutableScatterSet entries;

   public ObserverSet() {
      this.isEnabled = true;
      this.entries = new MutableScatterSet();
   }

   public final void clear() {
      MutableScatterSet set = this.entries;
      Object[] elements = set.elements;
      long[] metadata = set.metadata;
      // Index of the last metadata word scanned; an array with fewer than two words skips the scan
      // altogether.
      int lastGroup = metadata.length - 2;
      if (lastGroup >= 0) {
         int group = 0;

         while (true) {
            long slots = metadata[group];
            // Only groups holding at least one full slot are scanned.
            if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
               // 8 slots for every group before lastGroup and 7 for lastGroup itself; with
               // lastGroup 2, groups 0 and 1 scan 8 slots and group 2 scans 7.
               int slotCount = 8 - (~(group - lastGroup) >>> 31);

               for (int slot = 0; slot < slotCount; slot++) {
                  // A slot byte with its high bit clear marks a stored element.
                  if ((0xffL & slots) < 128L) {
                     // Group 2, slot 3 maps to element index 19.
                     Object element = elements[(group << 3) + slot];
                     if (element instanceof MutableVector) {
                        MutableVector vector = (MutableVector)element;
                        Object[] items = vector.getContent();
                        int size = vector.getSize();

                        for (int index = 0; index < size; index++) {
                           Object item = items[index];
                        }
                     }
                  }

                  slots >>= 8;
               }

               if (slotCount != 8) {
                  break;
               }
            }

            if (group == lastGroup) {
               break;
            }

            group++;
         }
      }

      // Entries are removed only after the scan has finished.
      set.clear();
   }
}
