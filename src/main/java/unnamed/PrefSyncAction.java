/*
 * Callback that takes a Boolean from the UI, writes it for the book currently held in bookState,
 * and then triggers two refreshes whose targets depend on mode. Both refreshes get the same uri
 * and shelfId, and reloadFolder always gets false as its last argument.
 */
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
    /**
     * Set by whichever constructor ran; 0 and 1 are its only values.
     */
    public final int mode;
    public final SharedPreferences preferences;
    /**
     * Read on each invoke, so the flag goes to whichever book is current at that moment, not the
     * one current when the action was built.
     */
    public final MutableState bookState;
    public final Uri uri;
    public final MutableIntState onChange;
    public final MutableState shelfId;
    public final MutableIntState onDone;

    // Mode 0: store the flag, notify onChange, then sync with onDone
    public PrefSyncAction(SharedPreferences preferences, MutableState bookState,
                           MutableIntState onChange, Uri uri, MutableIntState onDone, MutableState shelfId) {
        this.mode = 0;
        this.preferences = preferences;
        this.bookState = bookState;
        this.onChange = onChange;
        this.uri = uri;
        this.onDone = onDone;
        this.shelfId = shelfId;
    }

    // Mode 1: store the flag, sync with onChange, then notify onDone
    public PrefSyncAction(SharedPreferences preferences, MutableState bookState,
                           Uri uri, MutableIntState onChange, MutableState shelfId, MutableIntState onDone) {
        this.mode = 1;
        this.preferences = preferences;
        this.bookState = bookState;
        this.uri = uri;
        this.onChange = onChange;
        this.shelfId = shelfId;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object value) {
        // Any value other than a Boolean fails here with ClassCastException.
        boolean autoNextChapter = ((Boolean) value).booleanValue();
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0: {
                // getClass acts as a null check and throws NullPointerException when preferences
                // is null; mode 1 skips this check.
                preferences.getClass();
                ComicBook book = (ComicBook) bookState.getValue();
                // Throws NullPointerException at once when no book is set, before anything is
                // written.
                book.getClass();
                String bookId = book.id;
                ComicFiles.setBookFlag(preferences, bookId, autoNextChapter);
                ComicFiles.refreshList(onChange);
                ComicFiles.reloadFolder(uri, onDone, shelfId, false);
                return unit;
            }
            default: {
                ComicBook book = (ComicBook) bookState.getValue();
                book.getClass();
                String bookId = book.id;
                ComicFiles.setBookFlag(preferences, bookId, autoNextChapter);
                ComicFiles.reloadFolder(uri, onChange, shelfId, false);
                ComicFiles.refreshList(onDone);
                return unit;
            }
        }
    }
}
