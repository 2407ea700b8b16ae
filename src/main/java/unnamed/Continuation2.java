package unnamed;

/**
 * A continuation whose context is this package's CoroutineContext copy; nothing implements it.
 */
public interface Continuation2 {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
