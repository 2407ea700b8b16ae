package unnamed;

public abstract class InspectableModifier {
   public static final int $stable = 8;
   private final Callback info;
   private InspectorValueInfo _values;

   public InspectableModifier() {
      super();
      Callback noInfo = InspectorLambdas.NO_INFO;
      this.info = noInfo;
   }

   /**
    * Builds the inspector values on the first call and caches them. Later calls reuse the same
    * instance.
    */
   public final InspectorValueInfo resolveValues() {
      InspectorValueInfo cached = this._values;
      InspectorValueInfo values = cached;
      if (cached == null) {
         values = new InspectorValueInfo();
         this.info.invoke(values);
      }

      this._values = values;
      return values;
   }

   public ValueElements getInspectableElements() {
      return this.resolveValues().properties;
   }

   public String getNameFallback() {
      return this.resolveValues().name;
   }

   /**
    * values are resolved only for the side effect. null is always returned.
    */
   public Object getValueOverride() {
      this.resolveValues();
      return null;
   }
}
