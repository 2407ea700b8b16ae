package unnamed;

public interface SpecFactory {

   /**
    * Builds a root for the given size, layout direction and density.
    */
   ComposableRoot create(long size, LayoutDirection layoutDirection, ScreenDensity density);
}
