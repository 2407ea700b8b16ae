/*
 * The trailing Continuation and the Object return follow Kotlin's convention for calling a suspend
 * function from Java.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Owner of ProgressContinuation: the suspend function that it re-enters on resume.
 */
public interface ProgressRunner {
    Object runProgress(Object target, float progress, Function1 onProgress, Continuation continuation);
}
