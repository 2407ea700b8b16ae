/*
 * A Compose modifier node that draws through a delegated CacheDrawModifierNode and reports its
 * shape to semantics. The draw block is a NodeLambda holding this node, and width, brush and shape
 * are mutable fields it can read.
 */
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
   /**
    * Starts null; the constructor does not set it.
    */
   public ThumbHandle thumb;
   public float width;
   public Brush brush;
   public Shape shape;
   public final CacheDrawModifierNode drawWithCacheNode;

   public SliderNode(float width, Brush brush, Shape shape) {
      super();
      this.width = width;
      this.brush = brush;
      this.shape = shape;
      NodeLambda drawBlock = new NodeLambda(5, this);
      CacheDrawModifierNode cacheNode = DrawModifierKt.CacheDrawModifierNode(drawBlock);
      // The draw cache node is delegated once, at construction, and also kept in drawWithCacheNode.
      this.delegate(cacheNode);
      this.drawWithCacheNode = cacheNode;
   }

   @Override
   public final void applySemantics(SemanticsPropertyReceiver receiver) {
      // The current shape field is read each time semantics are applied.
      SemanticsPropertiesKt.setShape(receiver, this.shape);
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
