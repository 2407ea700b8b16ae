package unnamed;

public final class SequentialAction implements Callback {
   public final int mode;
   public final Callback first;
   public final Callback second;

   public SequentialAction(Callback first, Callback second, int mode) {
      this.mode = mode;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke(Object value) {
      // Every mode calls first and then second with the same value; mode changes nothing.
      switch (this.mode) {
         case 0:
            this.first.invoke(value);
            this.second.invoke(value);
            break;
         default:
            this.first.invoke(value);
            this.second.invoke(value);
      }

      // Results of both callbacks are discarded.
      return Unit.INSTANCE;
   }
}
