package unnamed;

import java.util.Map;

public interface Surface {
   /**
    * No overlay painter unless an implementation overrides this.
    */
   default Callback getOverlayPainter() {
      return null;
   }

   Map getAttributes();

   int getHeight();

   int getWidth();

   void invalidate();
}
