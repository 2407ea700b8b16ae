package unnamed;

/**
 * Forwards the captured arguments to sink.render along with the current composer.
 */
public final class ActionInvoker implements Function2 {

   public final ContentRenderer sink;
   public final RequestSpec request;
   public final PolicySpec policy;
   public final HandlerSpec handler;
   public final boolean replace;
   public final long delay;


    public ActionInvoker(ContentRenderer sink, RequestSpec request, PolicySpec policy, HandlerSpec handler, boolean replace, long delay, int flags) {
      this.sink = sink;
      this.request = request;
      this.policy = policy;
      this.handler = handler;
      this.replace = replace;
      this.delay = delay;
   }

   public final Object invoke(Object composer, Object changed) {
      ComposerScope scope = (ComposerScope)composer;
      ((Integer)changed).getClass();
      // changed is only null-checked; render always gets flags derived from the fixed value
      // 196609.
      int flags = ZeroRect.updateFlags(196609);
      ContentRenderer sink = this.sink;
      RequestSpec request = this.request;
      PolicySpec policy = this.policy;
      HandlerSpec handler = this.handler;
      boolean replace = this.replace;
      long delay = this.delay;
      sink.render(request, policy, handler, replace, delay, scope, flags);
      return Unit.INSTANCE;
   }
}
