/*
 * A single method taking a collector, a flow and a continuation and returning an Object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Owner of SuspendStateMachine: the suspend function that it re-enters on resume.
 */
public interface StateCollector {
    Object collect(Object collector, Object flow, Continuation continuation);
}
