/*
 * DEFAULT_SPEC and ReadScope.DEFAULT are the same object, so comparing them by identity gives
 * true.
 */
package unnamed;

public final class ReadScopeDefaults {

   public static final ReadScopeDefaults INSTANCE = new ReadScopeDefaults();
   public static final ReadScope DEFAULT_SPEC;


   static {
      // DEFAULT_SPEC is fixed to ReadScope.DEFAULT when the class is initialised.
      DEFAULT_SPEC = ReadScope.DEFAULT;
   }
}
