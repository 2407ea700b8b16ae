/*
 * Base coroutine frame that takes its context from the completion or from an explicit argument,
 * and caches a dispatcher-wrapped form of itself. intercepted() builds that wrapper lazily, once.
 * releaseIntercepted() disposes of the wrapper and leaves a completed marker in the cache.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.DispatchedContinuation;

public abstract class InterceptedContinuation extends BaseContinuationImpl {

   /**
    * This is null when the frame is built from a null completion with the one-argument
    * constructor; getContext then throws.
    */
   private final CoroutineContext _context;
   private transient Continuation intercepted;


   public InterceptedContinuation(Continuation completion) {
      super(completion);
      CoroutineContext context;
      if (completion != null) {
          context = completion.getContext();
      } else {
         context = null;
      }

      this._context = context;
   }

   public InterceptedContinuation(Continuation completion, CoroutineContext context) {
      super(completion);
      this._context = context;
   }

   public CoroutineContext getContext() {
       CoroutineContext context = this._context;
       context.getClass();
       return context;
   }

   public final Continuation intercepted() {
       Continuation continuation = this.intercepted;
      if (continuation == null) {
          // The interceptor found under ContinuationInterceptor.Key is cast to
          // CoroutineDispatcher, so an interceptor that is not a dispatcher raises
          // ClassCastException here.
          CoroutineDispatcher interceptor = (CoroutineDispatcher)this.getContext().get(ContinuationInterceptor.Key);
          if (interceptor != null) {
              continuation = new DispatchedContinuation(interceptor, this);
          } else {
              // With no interceptor the frame is its own intercepted form. That result is cached
              // too, so the lookup is not repeated.
              continuation = this;
          }

          this.intercepted = continuation;
      }

      return continuation;
   }

   /**
    * Only a wrapped continuation is released. Afterwards the field holds CompletedContinuation, so a
    * later intercepted() call returns that marker, not a new wrapper.
    */
   public void releaseIntercepted() {
       Continuation continuation = this.intercepted;
      // continuation == this marks the case with no wrapper, so there is nothing to release.
      if (continuation != null && continuation != this) {
          CoroutineContext context = this.getContext();
          CoroutineContext.Element element = context.get(ContinuationInterceptor.Key);
          // Requires the interceptor to still be in the context; a null element throws here.
          element.getClass();
          DispatchedContinuation task = (DispatchedContinuation)continuation;
          // Waits until the wrapper is reusable before it is released.
          task.awaitReusability$kotlinx_coroutines_core();
          // Detaches the reusable continuation, if any, from its job.
          task.release$kotlinx_coroutines_core();
      }

      this.intercepted = CompletedContinuation.INSTANCE;
   }
}
