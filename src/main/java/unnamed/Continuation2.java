package unnamed;

/**
 * MobiPageLoader receives one in create and invoke and hands it to the new instance.
 */
public interface Continuation2 {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
