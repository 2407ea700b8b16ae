package unnamed;

public final class IntIndexProvider implements ContentLambda {

   public final int kind;
   public final PagerModel source;

   public IntIndexProvider(PagerModel source, int kind) {
      this.kind = kind;
      this.source = source;
   }

   /**
    * Returns the page boxed as an Integer; kinds 0, 1 and any unknown kind all return
    * currentPage().
    */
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
         // While scrolling, the target page is reported instead of the settled one.
         if (source.scrollTracker.isScrolling()) {
            page = source.targetPage.getInt();
         } else {
            page = source.position.page.getInt();
         }
         break;
      case 3:
         ListStateImpl pending = source.pendingPage;
         boolean scrolling = source.scrollTracker.isScrolling();
         ScrollPosition position = source.position;
         if (!scrolling) {
            page = position.page.getInt();
         } else if (pending.getInt() != -1) {
            page = pending.getInt();
         } else {
            float offset = Math.abs(position.pageOffset.getFloat());
            ScreenDensity density = source.density;
            SnapBehavior snap = SnapDefaults.DEFAULT;
            // An offset beyond the threshold moves one page ahead when scrolling forward
            if (offset >= Math.abs(Math.min(density.toPixels(56.0F), source.pageSpan() / 2.0F) / source.pageSpan())) {
               boolean forward = ((Boolean)source.scrollingForward.getValue()).booleanValue();
               // When scrolling backward, basePage is used unchanged.
               page = source.basePage;
               if (forward) {
                  page++;
               }
            } else {
               page = position.page.getInt();
            }
         }
         // Only kind 3 clamps its result.
         page = source.clampPage(page);
         break;
      default:
         page = source.currentPage();
      }

      return page;
   }
}
