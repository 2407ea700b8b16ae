package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.AnimationVector1D;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.TweenSpec;
import androidx.compose.animation.core.VectorConvertersKt;
import androidx.compose.animation.core.VectorizedAnimationSpec;
import androidx.compose.runtime.snapshots.StateRecord;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FloatCompanionObject;
import org.junit.Test;

public class RuntimeCopiesTest {
    static final class Snap extends StateSnapshot {
        Snap(long id, IdSet invalid) {
            super(id, invalid);
        }

        public Function1 getReadObserver() { return null; }
        public boolean isValid() { return true; }
        public Function1 getWriteObserver() { return null; }
        public void enter() {}
        public void leave() {}
        public void restore() {}
        public void recordModified(StateRecord stateRecord) {}
        public StateSnapshot takeNestedSnapshot(Function1 callback) { return this; }
        public void apply() {}
    }

    private static long lowestPinned() {
        return SnapshotKt.pinningTable.lowestOrDefault(-1L);
    }

    @Test
    public void snapshotPinsItsLowestInvalidIdAndReleasesItOnce() {
        Snap bits = new Snap(200, new IdSet(0L, 0b100L, 128L, null));
        assertEquals(130, lowestPinned());
        Snap below = new Snap(201, new IdSet(0L, 0b100L, 128L, new long[] {5, 9}));
        assertEquals(5, lowestPinned());
        below.releasePinned();
        below.releasePinned();
        assertEquals(130, lowestPinned());
        Snap upper = new Snap(202, new IdSet(0b10L, 0L, 128L, null));
        Snap own = new Snap(203, new IdSet(0L, 0L, 0L, null));
        assertEquals(-1, new Snap(0, null).pinnedIndex);

        SnapshotKt.openSnapshots = new IdSet(0L, 0b11L, 200L, null);
        bits.dispose();
        assertEquals(0b10L, SnapshotKt.openSnapshots.lowerSet);
        assertEquals(193, lowestPinned());
        upper.dispose();
        assertEquals(203, lowestPinned());
        own.dispose();
        assertEquals(-1, lowestPinned());

        assertNull(own.makeCurrent());
        assertSame(own, upper.makeCurrent());
        StateSnapshot.restoreCurrent(null);
    }

    @Test
    public void setBlockInvalidatesEveryRecordedScopeOfATrackedLambda() {
        List<Object> invalidated = new ArrayList<>();
        ScopeOwner owner = (scope, instance) -> invalidated.add(scope);
        RecomposeScope current = new RecomposeScope();
        current.owner = owner;
        RecomposeScope pending = new RecomposeScope();
        pending.owner = owner;
        ComposableLambdaImpl lambda = new ComposableLambdaImpl(1, EmptyComposable.INSTANCE, true);
        lambda.currentScope = current;
        lambda.pendingScopes = new ArrayList<>(Arrays.asList(pending));
        LambdaBody body = new LambdaBody() {};
        lambda.setBlock(body);
        lambda.setBlock(body);
        assertEquals(Arrays.asList(current, pending), invalidated);
        assertNull(lambda.currentScope);
        assertTrue(lambda.pendingScopes.isEmpty());

        ComposableLambdaImpl untracked = new ComposableLambdaImpl(2, EmptyComposable.INSTANCE, false);
        untracked.currentScope = current;
        untracked.setBlock(body);
        assertSame(current, untracked.currentScope);
        assertEquals(2, invalidated.size());
    }

    @Test
    public void timeoutDecoratorDelaysTheVectorizedAnimation() {
        TweenSpec<Float> tween = AnimationSpecKt.tween(100, 0, EasingKt.getLinearEasing());
        TimeoutDecorator delayed = new TimeoutDecorator(tween, 50_000_000L);
        VectorizedAnimationSpec spec = delayed.vectorize(VectorConvertersKt.getVectorConverter(FloatCompanionObject.INSTANCE));
        AnimationVector1D from = new AnimationVector1D(0f);
        AnimationVector1D to = new AnimationVector1D(10f);
        AnimationVector1D velocity = new AnimationVector1D(0f);
        assertEquals(150_000_000L, spec.getDurationNanos(from, to, velocity));
        assertEquals(delayed, new TimeoutDecorator(tween, 50_000_000L));
        assertNotEquals(delayed, new TimeoutDecorator(tween, 1L));
    }
}
