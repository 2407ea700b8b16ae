/*
 * Presents a ComposableLambdaImpl as a two-argument Kotlin function reference, so it fits where a
 * Function2 is expected.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound reference to ComposableLambdaImpl.invoke(composer, changed); kind names the reference.
 */
public final class FunctionRef extends FunctionReferenceImpl implements Function2 {
    public final int kind;

    public FunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // The bound receiver is the one given to the constructor; anything but a
        // ComposableLambdaImpl makes this cast throw.
        return ((ComposableLambdaImpl) getBoundReceiver()).invoke(composer, changed);
    }
}
