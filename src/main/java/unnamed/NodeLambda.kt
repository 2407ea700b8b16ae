/*
 * Builds a cached draw step for a SliderNode. The outline and stroke are computed once per cache
 * pass, and each draw then paints the content and strokes the outline over it.
 */
package unnamed

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke

/** SliderNode's draw block (kind 5): the content, then the node's shape outlined with its brush, width in dp. */
class NodeLambda(val kind: Int, val node: SliderNode) : (CacheDrawScope) -> DrawResult {
    override fun invoke(scope: CacheDrawScope): DrawResult {
        val outline = node.shape.createOutline(scope.size, scope.layoutDirection, scope)
        // Converts dp to pixels by density; for example, width 2 at density 3 gives a 6 px stroke.
        val stroke = Stroke(node.width * scope.density)
        return scope.onDrawWithContent {
            drawContent()
            drawOutline(outline, node.brush, style = stroke)
        }
    }
}
