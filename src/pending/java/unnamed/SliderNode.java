package unnamed;

public final class SliderNode extends DelegatingUiNode implements NodeBehavior {
   public ThumbHandle thumb;
   public float fraction;
   public TrackPalette colors;
   public SpecFactory onChange;
   public final DrawCacheNode layoutNode;

   public SliderNode(float fraction, TrackPalette colors, SpecFactory onChange) {
      super();
      this.fraction = fraction;
      this.colors = colors;
      this.onChange = onChange;
      NodeLambda drawBlock = new NodeLambda(5, this);
      DrawCacheNode cacheNode = new DrawCacheNode(new DrawCache(), drawBlock);
      // The draw cache node is delegated once, at construction, and also kept in layoutNode.
      this.delegate(cacheNode);
      this.layoutNode = cacheNode;
   }

   @Override
   public final void applyDrawing(PropertyReceiver receiver) {
      PropertySetters.applySpec(receiver, this.onChange);
   }

   /**
    * This node never takes focus and never reports hover.
    */
   @Override
   public final boolean isFocusable() {
      return false;
   }

   @Override
   public final boolean isHovered() {
      return false;
   }
}
