package unnamed;

public final class TimeoutDecorator implements Retryable {

    public final Retryable upstream;
    public final long timeout;


    public TimeoutDecorator(BasicRetryable upstream, long timeout) {
        this.upstream = upstream;
        this.timeout = timeout;
    }

    /**
     * Each handle prepared by upstream is wrapped, so every attempt gets the same timeout.
     */
    public final RetryHandle prepare(RetryContext context) {
        RetryHandle handle = this.upstream.prepare(context);
        return new TimedRetryHandle(handle, this.timeout);
    }

    /**
     * Equal only to another TimeoutDecorator with the same timeout and an equal upstream, which
     * matches the inputs of hashCode.
     */
    public final boolean equals(Object other) {
        if (!(other instanceof TimeoutDecorator)) {
            return false;
        }

        TimeoutDecorator that = (TimeoutDecorator)other;
        return that.timeout == this.timeout && ComposeUtils.safeEquals(that.upstream, this.upstream);
    }

    public final int hashCode() {
        return this.upstream.hashCode() * 31 + Long.hashCode(this.timeout);
    }
}
