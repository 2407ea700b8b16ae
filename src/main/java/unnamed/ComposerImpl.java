/*
 * A group stack that a composable lambda walks: startGroup pushes the scope kept for a key,
 * changed compares against the value last stored for the innermost group's key, and endGroup pops.
 * Scopes and slots are keyed by the group key and never cleared, so the same key in a later pass
 * finds the same scope and previous value. Every startGroup needs a matching endGroup.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import java.util.ArrayList;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

/**
 * The part of a composer that ComposableLambdaImpl drives: a stack of open groups, the recompose
 * scope of each group key (kept across calls, owned by owner) and the value last passed to changed
 * in each. The rest of Composer is left to a concrete composer.
 */
public abstract class ComposerImpl implements Composer {
    public final ScopeOwner owner;
    public final ArrayList<RecomposeScope> openScopes = new ArrayList<>();
    public final HashMap<Integer, RecomposeScope> scopes = new HashMap<>();
    public final HashMap<Integer, Object> slots = new HashMap<>();

    public ComposerImpl(ScopeOwner owner) {
        this.owner = owner;
    }

    public void startGroup(int key) {
        // A key seen before reuses its scope, keeping any flags set in earlier passes.
        RecomposeScope scope = this.scopes.get(key);
        if (scope == null) {
            scope = new RecomposeScope();
            scope.anchor = key;
            scope.owner = this.owner;
            this.scopes.put(key, scope);
        }
        this.openScopes.add(scope);
    }

    /**
     * True when value differs from the one passed last time in the current group; stores it.
     */
    @Override
    public boolean changed(Object value) {
        // changed needs an open group: with none, activeScope returns null and reading its anchor
        // throws.
        Integer key = (Integer) activeScope().anchor;
        boolean known = this.slots.containsKey(key);
        Object previous = this.slots.put(key, value);
        // The first value stored for a key always counts as changed, even null; after that, values
        // equal by equals report false.
        return !known || !Intrinsics.areEqual(previous, value);
    }

    /**
     * Closes the current group; its scope comes back only if something marked it used (flag 1).
     */
    public RecomposeScope endGroup() {
        // Removes the most recently pushed scope; with no open group this throws
        // IndexOutOfBoundsException.
        RecomposeScope scope = this.openScopes.remove(this.openScopes.size() - 1);
        return (scope.flags & 1) != 0 ? scope : null;
    }

    public RecomposeScope activeScope() {
        return this.openScopes.isEmpty() ? null : this.openScopes.get(this.openScopes.size() - 1);
    }
}
