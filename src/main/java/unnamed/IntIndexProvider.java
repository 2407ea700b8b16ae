/*
 * Supplies an int page index from a PagerModel on each call, with kind choosing the rule. Kinds 0
 * and 1 and unknown kinds read currentPage(). Kind 2 prefers the target page while a scroll runs.
 * Kind 3 estimates where a running scroll will settle, then clamps the result. The model is read
 * live each time.
 */
package unnamed;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.unit.Density;
import kotlin.jvm.functions.Function0;

public final class IntIndexProvider implements Function0 {

   public final int kind;
   public final PagerModel source;

   public IntIndexProvider(PagerModel source, int kind) {
      this.kind = kind;
      this.source = source;
   }

   public final Object invoke() {
      int kind = this.kind;
      PagerModel source = this.source;
      int page;
      switch(kind) {
      case 0:
         page = source.currentPage();
         break;
      case 1:
         page = source.currentPage();
         break;
      case 2:
         if (source.scrollTracker.isScrollInProgress()) {
            page = source.targetPage.getIntValue();
         } else {
            page = source.position.page.getIntValue();
         }
         break;
      case 3:
         MutableIntState pending = source.pendingPage;
         boolean scrolling = source.scrollTracker.isScrollInProgress();
         ScrollPosition position = source.position;
         if (!scrolling) {
            page = position.page.getIntValue();
         } else if (pending.getIntValue() != -1) {
            page = pending.getIntValue();
         } else {
            float offset = Math.abs(position.pageOffset.getFloatValue());
            Density density = source.density;
            // An offset beyond the threshold moves one page ahead when scrolling forward
            if (offset >= Math.abs(Math.min(density.getDensity() * 56.0F, source.pageSpan() / 2.0F) / source.pageSpan())) {
               boolean forward = ((Boolean)source.scrollingForward.getValue()).booleanValue();
               page = source.basePage;
               if (forward) {
                  page++;
               }
            } else {
               page = position.page.getIntValue();
            }
         }
         page = source.clampPage(page);
         break;
      default:
         page = source.currentPage();
      }

      return page;
   }
}
