/*
 * Mutable holder of two MutableIntState references, both null until assigned.
 */
package unnamed;

import androidx.compose.runtime.MutableIntState;

public final class ValuePair {

   public MutableIntState first;
   public MutableIntState second;
}
