/*
 * Bridges an Android CancellationSignal to one of two targets chosen by kind: kind 0 cancels a
 * coroutine Job with no cause, and every other kind marks a CancelTarget's tracker as cancelled.
 */
package unnamed;

import android.os.CancellationSignal;
import kotlinx.coroutines.Job;

public final class CancelAction implements CancellationSignal.OnCancelListener {

   public final int kind;
   public final Object target;

   public CancelAction(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   public final void onCancel() {
      int kind = this.kind;
      Object target = this.target;
      CancelTarget cancelTarget;
      StatusTracker tracker;
      switch(kind) {
      case 0:
         ((Job)target).cancel(null);
         return;
      default:
         // A null target does nothing. The tracker field is re-read and null-checked before each
         // call, and update comes before finish.
         cancelTarget = (CancelTarget)target;
         if (cancelTarget != null) {
            tracker = cancelTarget.tracker;
            if (tracker != null) {
               SignalState updateState = SignalState.CANCELLED;
               tracker.update(updateState);
            }

            tracker = cancelTarget.tracker;
            if (tracker != null) {
               SignalState finishState = SignalState.CANCELLED;
               tracker.finish(finishState);
            }
         }

      }
   }
}
