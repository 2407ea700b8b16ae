/*
 * Holds one Delegate as a Disposable, so it can be passed where a Disposable is expected.
 */
package unnamed;

public final class DelegateHolder implements Disposable {
    public final Delegate delegate;

    public DelegateHolder(Delegate delegate) {
        this.delegate = delegate;
    }
}
