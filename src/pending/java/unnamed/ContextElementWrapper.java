package unnamed;

public final class ContextElementWrapper implements CoroutineContextElement {

   public final StringCallback transform;
   public final CoroutineContextElement upstream;


   public ContextElementWrapper(CoroutineContextElement element, StringCallback transform) {
      super();
      element.getClass();
      this.transform = transform;
      // Nested wrappers are flattened by one level: upstream takes the inner element, and the
      // inner wrapper's transform is discarded.
      if (element instanceof ContextElementWrapper) {
         CoroutineContextElement inner = ((ContextElementWrapper)element).upstream;
         element = inner;
      }

      this.upstream = element;
   }
}
