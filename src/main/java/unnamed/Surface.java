/*
 * Contract for a drawable area with size, attributes, invalidation and an optional overlay
 * painter, null by default.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.Map;

public interface Surface {
   default Function1 getOverlayPainter() {
      return null;
   }

   Map getAttributes();

   int getHeight();

   int getWidth();

   void invalidate();
}
