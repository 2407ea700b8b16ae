/*
 * Handles a click on a text menu item using two untyped payloads whose meaning depends on kind.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.textclassifier.TextClassification;

/** Kind 0 runs a menu item's action and closes the menu; kind 1 opens a text classification's intent. */
public final class TextMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final Object first;
    public final int kind;
    public final Object second;

    public TextMenuClickListener(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any kind other than 0 takes the classification branch; the casts throw if the payloads
        // do not match the kind.
        if (kind == 0) {
            ((TextMenuItem) first).onClick.invoke();
            ((TextActionMenu) second).dismissCallback.invoke();
        } else {
            Intent intent = ((TextClassification) second).getIntent();
            if (intent != null) {
                ((Context) first).startActivity(intent);
            }
        }
        // Returns true even when there was no intent, so the click always counts as handled.
        return true;
    }
}
