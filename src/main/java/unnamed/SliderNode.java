package unnamed;

import androidx.compose.ui.draw.CacheDrawModifierNode;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.node.DelegatingNode;
import androidx.compose.ui.node.SemanticsModifierNode;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

public final class SliderNode extends DelegatingNode implements SemanticsModifierNode {
   public ThumbHandle thumb;
   public float fraction;
   public Brush colors;
   public Shape onChange;
   public final CacheDrawModifierNode layoutNode;

   public SliderNode(float fraction, Brush colors, Shape onChange) {
      super();
      this.fraction = fraction;
      this.colors = colors;
      this.onChange = onChange;
      NodeLambda drawBlock = new NodeLambda(5, this);
      CacheDrawModifierNode cacheNode = DrawModifierKt.CacheDrawModifierNode(drawBlock);
      // The draw cache node is delegated once, at construction, and also kept in layoutNode.
      this.delegate(cacheNode);
      this.layoutNode = cacheNode;
   }

   @Override
   public final void applySemantics(SemanticsPropertyReceiver receiver) {
      SemanticsPropertiesKt.setShape(receiver, this.onChange);
   }

   /**
    * This node neither clears nor merges the semantics of its descendants.
    */
   @Override
   public final boolean getShouldClearDescendantSemantics() {
      return false;
   }

   @Override
   public final boolean getShouldMergeDescendantSemantics() {
      return false;
   }
}
