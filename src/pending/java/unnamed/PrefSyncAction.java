package unnamed;

import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Stores the received Boolean as the current book's flag. The two modes differ only in which
 * ListState is notified and which is synced.
 */
public final class PrefSyncAction implements Callback {
    public final int mode;
    public final SharedPreferences preferences;
    public final MutableStateBox valueHolder;
    public final Uri uri;
    public final ListState onChange;
    public final MutableStateBox secondaryFlow;
    public final ListState onDone;

    // Mode 0: store the flag, notify onChange, then sync with onDone
    public PrefSyncAction(SharedPreferences preferences, MutableStateBox valueHolder,
                           ListState onChange, Uri uri, ListState onDone, MutableStateBox secondaryFlow) {
        this.mode = 0;
        this.preferences = preferences;
        this.valueHolder = valueHolder;
        this.onChange = onChange;
        this.uri = uri;
        this.onDone = onDone;
        this.secondaryFlow = secondaryFlow;
    }

    // Mode 1: store the flag, sync with onChange, then notify onDone
    public PrefSyncAction(SharedPreferences preferences, MutableStateBox valueHolder,
                           Uri uri, ListState onChange, MutableStateBox secondaryFlow, ListState onDone) {
        // The mode follows from which constructor runs. The two differ only in argument order.
        this.mode = 1;
        this.preferences = preferences;
        this.valueHolder = valueHolder;
        this.uri = uri;
        this.onChange = onChange;
        this.secondaryFlow = secondaryFlow;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object keepValue) {
        // The argument must be a non-null Boolean, or unboxing throws.
        boolean keep = ((Boolean) keepValue).booleanValue();
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0: {
                SharedPreferences prefs = preferences;
                prefs.getClass();
                MutableStateBox holder = valueHolder;
                // The book is read when the callback runs, not at construction. A null value
                // throws here, before anything is written.
                ComicBook book = (ComicBook) holder.getValue();
                book.getClass();
                String bookId = book.id;
                // The flag is written before either listener is notified or synced.
                PrefUtils.setBookFlag(prefs, bookId, keep);
                ListState onChange2 = onChange;
                PrefUtils.notifyListeners(onChange2);
                Uri uri2 = uri;
                ListState onDone2 = onDone;
                MutableStateBox secondary1 = secondaryFlow;
                // Mode 0 syncs onDone. Both modes pass false as the last argument.
                PrefUtils.syncPreference(uri2, onDone2, secondary1, false);
                return unit;
            }
            default: {
                SharedPreferences prefs2 = preferences;
                MutableStateBox holder2 = valueHolder;
                ComicBook book = (ComicBook) holder2.getValue();
                book.getClass();
                String bookId2 = book.id;
                PrefUtils.setBookFlag(prefs2, bookId2, keep);
                Uri uri3 = uri;
                ListState onChange3 = onChange;
                MutableStateBox secondary2 = secondaryFlow;
                // Mode 1 swaps roles: onChange is synced and onDone is notified last.
                PrefUtils.syncPreference(uri3, onChange3, secondary2, false);
                ListState onDone3 = onDone;
                PrefUtils.notifyListeners(onDone3);
                return unit;
            }
        }
    }
}
