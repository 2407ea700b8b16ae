package unnamed;

import android.content.SharedPreferences;
import android.net.Uri;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stores the received Boolean as the current book's flag. The two modes differ only in which
 * MutableIntState is notified and which is synced.
 */
public final class PrefSyncAction implements Function1<Object, Object> {
    public final int mode;
    public final SharedPreferences preferences;
    public final MutableState valueHolder;
    public final Uri uri;
    public final MutableIntState onChange;
    public final MutableState secondaryFlow;
    public final MutableIntState onDone;

    // Mode 0: store the flag, notify onChange, then sync with onDone
    public PrefSyncAction(SharedPreferences preferences, MutableState valueHolder,
                           MutableIntState onChange, Uri uri, MutableIntState onDone, MutableState secondaryFlow) {
        this.mode = 0;
        this.preferences = preferences;
        this.valueHolder = valueHolder;
        this.onChange = onChange;
        this.uri = uri;
        this.onDone = onDone;
        this.secondaryFlow = secondaryFlow;
    }

    // Mode 1: store the flag, sync with onChange, then notify onDone
    public PrefSyncAction(SharedPreferences preferences, MutableState valueHolder,
                           Uri uri, MutableIntState onChange, MutableState secondaryFlow, MutableIntState onDone) {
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
                MutableState holder = valueHolder;
                // The book is read when the callback runs, not at construction. A null value
                // throws here, before anything is written.
                ComicBook book = (ComicBook) holder.getValue();
                book.getClass();
                String bookId = book.id;
                // The flag is written before either listener is notified or synced.
                ComicFiles.setBookFlag(prefs, bookId, keep);
                MutableIntState onChange2 = onChange;
                ComicFiles.refreshList(onChange2);
                Uri uri2 = uri;
                MutableIntState onDone2 = onDone;
                MutableState secondary1 = secondaryFlow;
                // Mode 0 syncs onDone. Both modes pass false as the last argument.
                ComicFiles.reloadFolder(uri2, onDone2, secondary1, false);
                return unit;
            }
            default: {
                SharedPreferences prefs2 = preferences;
                MutableState holder2 = valueHolder;
                ComicBook book = (ComicBook) holder2.getValue();
                book.getClass();
                String bookId2 = book.id;
                ComicFiles.setBookFlag(prefs2, bookId2, keep);
                Uri uri3 = uri;
                MutableIntState onChange3 = onChange;
                MutableState secondary2 = secondaryFlow;
                // Mode 1 swaps roles: onChange is synced and onDone is notified last.
                ComicFiles.reloadFolder(uri3, onChange3, secondary2, false);
                MutableIntState onDone3 = onDone;
                ComicFiles.refreshList(onDone3);
                return unit;
            }
        }
    }
}
