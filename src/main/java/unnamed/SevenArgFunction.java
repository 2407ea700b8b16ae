/*
 * A single-method interface, so an implementation can be passed around as one callable taking
 * seven arguments.
 */
package unnamed;

/**
 * A composable block with a flag and four values: invoke(value, flag, a, b, c, composer, changed).
 */
public interface SevenArgFunction {
    Object invoke(Object value, Boolean flag, Object a, Object b, Object c, ComposerImpl composer, Integer changed);
}
