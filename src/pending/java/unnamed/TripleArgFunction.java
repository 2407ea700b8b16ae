package unnamed;

/**
 * Three-argument function with untyped arguments and result, so callers cast.
 */
public interface TripleArgFunction extends BaseFunction {
    Object invoke(Object t, Object u, Object v);
}
