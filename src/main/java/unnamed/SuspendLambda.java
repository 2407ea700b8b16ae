/*
 * Adds only a public constructor that hands the arity and the completion continuation straight to
 * the standard library class.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Kotlin's SuspendLambda is internal to the standard library; the app's suspend-lambda classes extend
 * it through this Java class.
 */
public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public SuspendLambda(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }
}
