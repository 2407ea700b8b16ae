/*
 * Pairs a supplier of current bounds with a cancellable continuation and formats both for
 * debugging, invoking the bounds supplier on each toString call.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.text.CharsKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineName;

public final class Request {
    public final Function0 currentBounds;
    public final CancellableContinuation continuation;

    public Request(Function0 boundsProvider, CancellableContinuation continuation) {
        this.currentBounds = boundsProvider;
        this.continuation = continuation;
    }

    @Override
    public final String toString() {
        CancellableContinuation continuation = this.continuation;
        // Formats without a name when the continuation's context has no CoroutineName entry;
        // otherwise the name follows the hash in brackets.
        CoroutineName name = continuation.getContext().get(CoroutineName.Key);
        if (name == null) {
            int hashCode = hashCode();
            // checkRadix only confirms that 16 is a legal radix; the hash then prints in lowercase
            // hex, 255 as "ff", and a negative hash keeps a minus sign.
            CharsKt.checkRadix(16);
            String hex = Integer.toString(hashCode, 16);
            return "Request@" + hex + "(currentBounds()=" + this.currentBounds.invoke() + ", continuation=" + continuation + ")";
        }
        // With a coroutine name "loader" the text reads like
        // Request@ff[loader](currentBounds()=..., continuation=...).
        return "Request@" + Integer.toString(hashCode(), 16) + "[" + name.getName() + "](currentBounds()=" + this.currentBounds.invoke() + ", continuation=" + continuation + ")";
    }
}
