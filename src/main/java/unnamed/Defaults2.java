package unnamed;

public abstract class Defaults2 {
   /**
    * Created once at class load and shared by every user.
    */
   public static final ComposableLambdaImpl defaultBrush = new ComposableLambdaImpl(641200809, Defaults.INSTANCE, false);
}
