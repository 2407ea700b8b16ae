/*
 * Advances a Compose animation by one frame. It maps the frame time to a play time and samples the
 * animation's value and velocity there into the scope. It then mirrors the scope into the
 * long-lived AnimationState and hands the scope to the caller's block. The scope must be filled
 * first, because every state field is read back from it.
 */
package unnamed;

import androidx.compose.animation.core.Animation;
import androidx.compose.animation.core.AnimationScope;
import androidx.compose.animation.core.AnimationState;
import androidx.compose.animation.core.AnimationVectorsKt;

import kotlin.jvm.functions.Function1;

public final class AnimationFrames {

    /**
     * One frame of an animation: the play time is the time since the start divided by the duration
     * scale (a scale of 0 jumps to the end); the scope takes the animation's value and velocity at
     * that time, stops running once the animation is finished, is copied into the state, and the
     * block is called with it.
     */
    public static void doAnimationFrame(AnimationScope scope, long frameTimeNanos, float durationScale,
                                      Animation animation, AnimationState state, Function1 block) {
        // Worked example: with a start of 1_000_000_000 ns, a frame at 1_500_000_000 ns and a
        // scale of 2.0, the play time is 500_000_000 / 2 = 250_000_000 ns.
        long playTimeNanos = durationScale == 0.0F ? animation.getDurationNanos()
                : (long) ((frameTimeNanos - scope.getStartTimeNanos()) / durationScale);
        scope.setLastFrameTimeNanos$animation_core(frameTimeNanos);
        scope.setValue$animation_core(animation.getValueFromNanos(playTimeNanos));
        scope.setVelocityVector$animation_core(animation.getVelocityVectorFromNanos(playTimeNanos));
        if (animation.isFinishedFromNanos(playTimeNanos)) {
            // The finished time is the frame time just stored, not the scaled play time, so it is
            // on the same clock as lastFrameTimeNanos.
            scope.setFinishedTimeNanos$animation_core(scope.getLastFrameTimeNanos());
            scope.setRunning$animation_core(false);
        }
        state.setValue$animation_core(scope.getValue());
        // The state keeps its own velocity vector, and copyFrom fills it from the scope's vector.
        AnimationVectorsKt.copyFrom(state.getVelocityVector(), scope.getVelocityVector());
        state.setFinishedTimeNanos$animation_core(scope.getFinishedTimeNanos());
        state.setLastFrameTimeNanos$animation_core(scope.getLastFrameTimeNanos());
        state.setRunning$animation_core(scope.isRunning());
        // The block runs last, so it sees a state that is already updated for this frame.
        block.invoke(scope);
    }
}
