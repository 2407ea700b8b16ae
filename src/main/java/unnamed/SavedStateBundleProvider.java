/*
 * Each invoke returns a new Bundle, so a later save never overwrites an earlier one.
 */
package unnamed;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;

/** SavedStateOwner's provider (kind 18): saves the owner's SavedStateRegistry into a new Bundle. */
public final class SavedStateBundleProvider implements Function0 {
    public final int kind;
    public final SavedStateOwner owner;

    public SavedStateBundleProvider(int kind, SavedStateOwner owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        Bundle bundle = new Bundle();
        // The object that restoreState(null) returns writes into the bundle through performSave
        // before the bundle is returned.
        this.owner.restoreState(null).performSave(bundle);
        return bundle;
    }
}
