package unnamed;

public final class Defaults3 {

   public static final Defaults3 INSTANCE = new Defaults3();
   public static final ReadScope DEFAULT_SPEC;


   static {
      // DEFAULT_SPEC is fixed to ReadScope.DEFAULT when the class is initialised.
      DEFAULT_SPEC = ReadScope.DEFAULT;
   }
}
