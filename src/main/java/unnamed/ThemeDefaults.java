/*
 * Holds one composable lambda, created at class load, wrapping the empty composable.
 */
package unnamed;

public abstract class ThemeDefaults {

    public static final ComposableLambdaImpl DEFAULT_CONFIG;

    static {
        EmptyComposable defaults = EmptyComposable.INSTANCE;
        DEFAULT_CONFIG = new ComposableLambdaImpl(210148896, defaults, false);
    }
}
