/*
 * Keeps one composable lambda that wraps the empty composable, created once for shared use.
 */
package unnamed;

public abstract class ComposableSingletons {
   /**
    * Created once at class load and shared by every user.
    */
   public static final ComposableLambdaImpl emptyLambda = new ComposableLambdaImpl(641200809, EmptyComposable.INSTANCE, false);
}
