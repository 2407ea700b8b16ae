/*
 * Sequence over one of four sources chosen by mode. The no-argument constructor selects mode 3
 * with an ArrayList that addEntry fills with labelled value elements.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import androidx.compose.ui.platform.ValueElement;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class ValueIterable implements Sequence {
   public final int mode;
   public final Object items;

   public ValueIterable() {
      this.mode = 3;
      this.items = new ArrayList();
   }

   public ValueIterable(int mode, Object items) {
      this.mode = mode;
      this.items = items;
   }

   /**
    * Works only on list-backed instances; other modes fail the cast with ClassCastException.
    */
   public void addEntry(Object value, String label) {
      ((ArrayList)this.items).add(new ValueElement(label, value));
   }

   // Mode 0 wraps an Iterable, 1 a generator function, 2 an Iterator, any other a list.
   @Override
   public final Iterator iterator() {
      switch (this.mode) {
         case 0:
            return ((Iterable)this.items).iterator();
         case 1:
            // Builds an iterator that runs the generator function lazily as elements are
            // requested.
            return SequencesKt.iterator((Function2)this.items);
         case 2:
            // Returns the same iterator on every call, so only the first traversal sees its
            // elements.
            return (Iterator)this.items;
         default:
            return ((ArrayList)this.items).iterator();
      }
   }
}
