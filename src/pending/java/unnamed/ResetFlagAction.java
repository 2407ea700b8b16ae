package unnamed;

public final class ResetFlagAction implements ContentLambda {

   public final int kind;
   public final ToggleState owner;

   public ResetFlagAction(ToggleState owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   /**
    * Both kinds clear enabled on the owner; the call always returns Unit.
    */
   public final Object invoke() {
      int kind = this.kind;
      Unit unit = Unit.INSTANCE;
      ToggleState owner = this.owner;
      switch(kind) {
      case 0:
         owner.enabled = false;
         return unit;
      default:
         owner.enabled = false;
         return unit;
      }
   }
}
