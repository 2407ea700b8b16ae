package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public final class ContextElementWrapper implements CoroutineContext.Key {

   public final Function1 transform;
   public final CoroutineContext.Key upstream;


   public ContextElementWrapper(CoroutineContext.Key baseKey, Function1 transform) {
      super();
      baseKey.getClass();
      this.transform = transform;
      // Nested wrappers are flattened by one level: upstream takes the inner key, and the
      // inner wrapper's transform is discarded.
      if (baseKey instanceof ContextElementWrapper) {
         baseKey = ((ContextElementWrapper)baseKey).upstream;
      }

      this.upstream = baseKey;
   }
}
