package unnamed;

/**
 * Implementations supply a host-aware entry point and a plain per-value mapping.
 */
public interface ValueMapper {
    Object apply(CoroutineHost host, Object initialValue);

    Object transform(Object value);
}
