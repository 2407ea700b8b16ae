package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public final class ContextElementWrapper implements CoroutineContext.Key {

   public final Function1 transform;
   public final CoroutineContext.Key upstream;


   public ContextElementWrapper(CoroutineContext.Key element, Function1 transform) {
      super();
      element.getClass();
      this.transform = transform;
      // Nested wrappers are flattened by one level: upstream takes the inner element, and the
      // inner wrapper's transform is discarded.
      if (element instanceof ContextElementWrapper) {
         CoroutineContext.Key inner = ((ContextElementWrapper)element).upstream;
         element = inner;
      }

      this.upstream = element;
   }
}
