package unnamed;

import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public interface SpecFactory {

   /**
    * Builds an outline for the given size, layout direction and density.
    */
   Outline createOutline(long size, LayoutDirection layoutDirection, Density density);
}
