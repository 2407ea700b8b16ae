/*
 * Wraps a function block so that each call runs inside a composer group opened with key. The flags
 * the block receives carry a marker for whether this wrapper itself changed. Each arity's invoke
 * override casts its arguments and forwards to an invokeWith method. That method starts the group,
 * records the active recompose scope, calls block and ends the group. When endGroup returns a
 * scope, it stores a restarter that replays the same arguments. When tracked is set, recordScope
 * keeps calling scopes in currentScope and pendingScopes, and setBlock invalidates them when block
 * is replaced.
 */
package unnamed;

import java.util.ArrayList;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

/**
 * One object serves calls of two, three, four, five and seven arguments. The argument count picks
 * the invokeWith path, and block must have the matching arity or the check in that path fails.
 */
public final class ComposableLambdaImpl implements Function2, Function3, Function4, Function5, SevenArgFunction {
    /**
     * Only when true does recordScope remember calling scopes and setBlock invalidate them.
     */
    public final boolean tracked;
    public Object block;
    public RecomposeScope currentScope;
    /**
     * Passed to startGroup on every call, whatever the arity.
     */
    public final int key;
    /**
     * Created on first need by recordScope; holds calling scopes other than currentScope, which
     * setBlock invalidates and then clears.
     */
    public ArrayList pendingScopes;

    public ComposableLambdaImpl(int key, Object block, boolean tracked) {
        this.key = key;
        this.tracked = tracked;
        this.block = block;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5) {
        // A wrong argument type throws ClassCastException here, and a null p5 throws
        // NullPointerException when unboxed.
        Composer composer = (Composer) p4;
        int changed = ((Number) p5).intValue();
        return invokeWithScope((ReceiverScope) p1, p2, p3, composer, changed);
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        return invokeWithPair(p1, p2, (Composer) p3, ((Number) p4).intValue());
    }

    @Override
    public final Object invoke(Object value, Boolean flag, Object a, Object b, Object c, ComposerImpl composer, Integer changed) {
        return invokeWithFlag(value, flag, a, b, c, composer, changed.intValue());
    }

    /**
     * Receiver scope and two values precede the composer; the other invokeWith methods follow the
     * same start, record, call, end and restart order.
     */
    public final Object invokeWithScope(ReceiverScope scope, Object p1, Object p2, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startGroup(this.key);
        recordScope(composerImpl);
        // The bitsForSlot marker uses 2 when composerImpl.changed(this) reports a different
        // wrapper than the composer remembered, and 1 otherwise; it is ORed with the caller's
        // changed bits.
        int flags = (composerImpl.changed(this) ? ComposableLambdaKt.bitsForSlot(2, 3) : ComposableLambdaKt.bitsForSlot(1, 3)) | changed;
        Object block = this.block;
        // Throws NullPointerException when no block is set, before the arity check.
        block.getClass();
        // Throws ClassCastException unless block is a five-argument function.
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 5);
        Object result = ((Function5) block).invoke(scope, p1, p2, composerImpl, flags);
        // A non-null scope from endGroup can be re-run on its own, so it gets a restarter.
        RecomposeScope endScope = composerImpl.endGroup();
        if (endScope != null) {
            // The restarter keeps the caller's changed rather than flags, so the self-change
            // marker is worked out again on each replay.
            endScope.restartBlock = new ScopeRestarter(this, scope, p1, p2, changed);
        }
        return result;
    }

    public final Object invokeComposer(Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startGroup(this.key);
        recordScope(composerImpl);
        int flags = changed | (composerImpl.changed(this) ? ComposableLambdaKt.bitsForSlot(2, 0) : ComposableLambdaKt.bitsForSlot(1, 0));
        Object block = this.block;
        block.getClass();
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
        Object result = ((Function2) block).invoke(composerImpl, flags);
        RecomposeScope endScope = composerImpl.endGroup();
        if (endScope != null) {
            // Restarts through this object's two-argument invoke, which leads back to
            // invokeComposer.
            endScope.restartBlock = new FunctionRef(2, this, ComposableLambdaImpl.class, "invoke",
                    "invoke(Landroidx/compose/runtime/Composer;I)Ljava/lang/Object;", 8, 0);
        }
        return result;
    }

    public final Object invokeWithValue(Object p1, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startGroup(this.key);
        recordScope(composerImpl);
        int flags = (composerImpl.changed(this) ? ComposableLambdaKt.bitsForSlot(2, 1) : ComposableLambdaKt.bitsForSlot(1, 1)) | changed;
        Object block = this.block;
        block.getClass();
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 3);
        Object result = ((Function3) block).invoke(p1, composerImpl, flags);
        RecomposeScope endScope = composerImpl.endGroup();
        if (endScope != null) {
            endScope.restartBlock = new ValueRestarter(changed, 2, this, p1);
        }
        return result;
    }

    public final Object invokeWithFlag(Object value, Boolean flag, Object a, Object b, Object c, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startGroup(this.key);
        recordScope(composerImpl);
        int flags = changed | (composerImpl.changed(this) ? ComposableLambdaKt.bitsForSlot(2, 6) : ComposableLambdaKt.bitsForSlot(1, 6));
        Object block = this.block;
        block.getClass();
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 7);
        Object result = ((SevenArgFunction) block).invoke(value, flag, a, b, c, composerImpl, flags);
        RecomposeScope endScope = composerImpl.endGroup();
        if (endScope != null) {
            endScope.restartBlock = new FlagRestarter(this, value, flag, a, b, c, changed);
        }
        return result;
    }

    public final Object invokeWithPair(Object p1, Object p2, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startGroup(this.key);
        recordScope(composerImpl);
        int flags = (composerImpl.changed(this) ? ComposableLambdaKt.bitsForSlot(2, 2) : ComposableLambdaKt.bitsForSlot(1, 2)) | changed;
        Object block = this.block;
        block.getClass();
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 4);
        Object result = ((Function4) block).invoke(p1, p2, composerImpl, flags);
        RecomposeScope endScope = composerImpl.endGroup();
        if (endScope != null) {
            endScope.restartBlock = new PairRestarter(this, p1, p2, changed);
        }
        return result;
    }

    /**
     * Does nothing when tracked is false or no scope is active. Otherwise the active scope becomes
     * currentScope, unless a different, still valid scope with another anchor already holds that
     * place; in that case the new scope is filed in pendingScopes.
     */
    public final void recordScope(Composer composer) {
        if (this.tracked) {
            RecomposeScope scope = ((ComposerImpl) composer).activeScope();
            if (scope != null) {
                // The lowest flag bit is set on every tracked call with an active scope, whichever
                // branch follows.
                scope.flags |= 1;
                RecomposeScope current = this.currentScope;
                // Example: currentScope is a valid scope A and a scope B with another anchor
                // calls; B goes to pendingScopes and A stays. If A were invalid or shared B's
                // anchor, B would replace it at the end.
                if (current != null && current.isValid() && current != scope && !Intrinsics.areEqual(current.anchor, scope.anchor)) {
                    ArrayList scopes = this.pendingScopes;
                    if (scopes == null) {
                        ArrayList created = new ArrayList();
                        this.pendingScopes = created;
                        created.add(scope);
                        return;
                    }
                    // Reuse a slot whose scope is gone, invalid or points to the same anchor
                    int size = scopes.size();
                    for (int i = 0; i < size; i++) {
                        RecomposeScope pending = (RecomposeScope) scopes.get(i);
                        if (pending == null || !pending.isValid() || pending == scope || Intrinsics.areEqual(pending.anchor, scope.anchor)) {
                            scopes.set(i, scope);
                            return;
                        }
                    }
                    scopes.add(scope);
                    return;
                }
                this.currentScope = scope;
            }
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return invokeComposer((Composer) p1, ((Number) p2).intValue());
    }

    /**
     * For a tracked lambda that already had a block, every recorded scope is invalidated so its
     * group runs again with the new body.
     */
    public final void setBlock(LambdaBody newBlock) {
        // An equal block changes nothing and invalidates nothing.
        if (Intrinsics.areEqual(this.block, newBlock)) {
            return;
        }
        // Replacing a null block skips invalidation.
        boolean hadNoBlock = this.block == null;
        this.block = newBlock;
        if (!hadNoBlock && this.tracked) {
            RecomposeScope scope = this.currentScope;
            if (scope != null) {
                ScopeOwner owner = scope.owner;
                if (owner != null) {
                    owner.invalidate(scope, null);
                }
                this.currentScope = null;
            }
            ArrayList scopes = this.pendingScopes;
            if (scopes != null) {
                int size = scopes.size();
                for (int i = 0; i < size; i++) {
                    RecomposeScope pending = (RecomposeScope) scopes.get(i);
                    ScopeOwner pendingOwner = pending.owner;
                    if (pendingOwner != null) {
                        pendingOwner.invalidate(pending, null);
                    }
                }
                scopes.clear();
            }
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        return invokeWithValue(p1, (Composer) p2, ((Number) p3).intValue());
    }
}
