package unnamed;

public final class Request {
    public final BoundsProvider currentBounds;
    public final Continuation continuation;

    public Request(BoundsProvider boundsProvider, Continuation continuation) {
        this.currentBounds = boundsProvider;
        this.continuation = continuation;
    }

    @Override
    public final String toString() {
        Continuation continuation = this.continuation;
        // Formats only when the continuation's context has no RequestKey entry; otherwise
        // Logger.fail runs and null is returned.
        if (continuation.context.get(RequestKey.KEY) == null) {
            int hashCode = hashCode();
            MenuResources.checkRadix(16);
            // The hash is written in base 16, so 255 gives "ff"; a negative hash keeps its minus
            // sign.
            String hex = Integer.toString(hashCode, 16);
            return "Request@" + hex + "(currentBounds()=" + this.currentBounds.invoke() + ", continuation=" + continuation + ")";
        }
        Logger.fail();
        return null;
    }
}
