package unnamed;

public abstract class InterceptedContinuation extends ContinuationImpl {

   private final CoroutineContext _context;
   private transient CoroutineHost intercepted;


   /**
    * Inherits the completion's context; a null completion leaves the context null, and getContext
    * then throws.
    */
   public InterceptedContinuation(CoroutineHost completion) {
      super(completion);
      CoroutineContext context;
      if (completion != null) {
          context = completion.getContext();
      } else {
         context = null;
      }

      this._context = context;
   }

   public InterceptedContinuation(CoroutineHost completion, CoroutineContext context) {
      super(completion);
      this._context = context;
   }

   public CoroutineContext getContext() {
       CoroutineContext context = this._context;
       context.getClass();
       return context;
   }

   /**
    * The interceptor is looked up once and the result is cached; without an interceptor, this
    * continuation itself is used.
    */
   public final CoroutineHost intercepted() {
       CoroutineHost continuation = this.intercepted;
      if (continuation == null) {
          Interceptor interceptor = (Interceptor)this.getContext().get(ContextKeys.INTERCEPTOR);
          if (interceptor != null) {
              continuation = new InterceptedTask(interceptor, this);
          } else {
              continuation = this;
          }

          this.intercepted = continuation;
      }

      return continuation;
   }

   /**
    * Only a wrapped continuation is released. Afterwards the field holds CompletedMarker, so a
    * later intercepted() call returns that marker, not a new wrapper.
    */
   public void releaseIntercepted() {
       CoroutineHost continuation = this.intercepted;
      if (continuation != null && continuation != this) {
          CoroutineContext context = this.getContext();
          ContextEntry element = context.get(ContextKeys.INTERCEPTOR);
          // A wrapper exists only when an interceptor was found, so the context must still hold
          // one here.
          element.getClass();
          Interceptor interceptor = (Interceptor)element;
          InterceptedTask task = (InterceptedTask)continuation;
          task.awaitReady();
          Continuation reusable = task.reusableContinuation();
          if (reusable != null) {
              reusable.detach();
          }
      }

      this.intercepted = CompletedMarker.INSTANCE;
   }
}
