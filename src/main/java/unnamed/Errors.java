/*
 * Static helpers that always throw: an IllegalStateException carrying the message, or a bare
 * UnsupportedOperationException.
 */
package unnamed;

/** The failed checks of the library copies. */
public final class Errors {

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void failUnsupported() {
        throw new UnsupportedOperationException();
    }
}
