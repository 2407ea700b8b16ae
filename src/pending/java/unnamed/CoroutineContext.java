package unnamed;

/**
 * Elements are addressed by CoroutineContextElement in both get and minusKey.
 */
public interface CoroutineContext {
    CoroutineContext plus(CoroutineContext coroutineContext);

    Object fold(Object initial, Function2 operation);

    Element get(CoroutineContextElement coroutineContextElement);

    CoroutineContext minusKey(CoroutineContextElement coroutineContextElement);
}
