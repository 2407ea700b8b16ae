/*
 * Coroutine body that restores the shelf screen state from SharedPreferences. It first drops book
 * snapshots stored under another snapshot version, then loads the shelves. If none are stored, it
 * migrates a legacy root folder into the first shelf. Otherwise it selects the stored current
 * shelf when that shelf still exists, else the first shelf, loads its books into books, and sets
 * loadingState to true. The body has no suspension points, so it runs to completion inside invoke.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.compose.runtime.MutableState;
import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class ShelfInitializer extends SuspendLambda implements Function2<Object, Object, Object> {

   public final SharedPreferences preferences;
   public final MutableState books;
   public final Context context;
   public final MutableState shelves;
   public final MutableState currentShelfId;
   public final MutableState loadingState;


    public ShelfInitializer(SharedPreferences prefs, Context context, MutableState shelves, MutableState currentShelfId, MutableState books, MutableState loadingState, Continuation completion) {
       super(2, completion);
        this.preferences = prefs;
       this.context = context;
       this.shelves = shelves;
       this.currentShelfId = currentShelfId;
        this.books = books;
        this.loadingState = loadingState;
   }

   /**
    * Builds a fresh instance sharing the same preferences, context and states; the scope argument
    * is not stored.
    */
   public final Continuation create(Object value, Continuation completion) {
       MutableState books = this.books;
       MutableState loadingState = this.loadingState;
       return new ShelfInitializer(this.preferences, this.context, this.shelves, this.currentShelfId, books, loadingState, completion);
   }

    public final Object invoke(Object scope, Object completion) {
        ShelfInitializer initializer = (ShelfInitializer) create((CoroutineScope) scope, (Continuation) completion);
       Unit unit = Unit.INSTANCE;
       // The result of invokeSuspend is ignored, and Unit is returned.
       initializer.invokeSuspend(unit);
       return unit;
   }

    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result carries a failure.
        ResultKt.throwOnFailure(result);
        SharedPreferences prefs = this.preferences;
        // Remove stored book snapshots whenever the snapshot version differs
        if (prefs.getInt("snapshot_version", 0) != 6) {
            // Matching keys are collected first, then removed through a single editor that is
            // applied once.
            Iterable<String> keys = prefs.getAll().keySet();
            List<String> staleKeys = new ArrayList<>();

            for (String key : keys) {
                key.getClass();
                if (StringsKt.endsWith(key, "_local_books_snapshot", false)) {
                    staleKeys.add(key);
                }
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.getClass();

            for (String key : staleKeys) {
                editor.remove(key);
            }

            // The new version is written in the same apply, so the cleanup runs once per version
            // change. A missing version reads as 0 and also triggers it.
            editor.putInt("snapshot_version", 6);
            editor.apply();
        }

        List shelfList = ShelfStore.loadShelves(prefs);
        String shelfId = prefs.getString("current_shelf_id", null);
        Unit unit = Unit.INSTANCE;
        // Turn a previously saved root folder into the first shelf
        if (shelfList.isEmpty()) {
            String rootUri = prefs.getString("saved_root_folder_uri", null);
            if (rootUri != null) {
                Uri uri = Uri.parse(rootUri);
                // getTreeDocumentId expects a tree URI. When the URI is also a document URI, its
                // own document id replaces the tree id.
                String documentId = DocumentsContract.getTreeDocumentId(uri);
                Context context = this.context;

                if (DocumentsContract.isDocumentUri(context, uri)) {
                    documentId = DocumentsContract.getDocumentId(uri);
                }

                Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
                String displayName = DocumentFile.fromSingleUri(context, documentUri).getName();
                String shelfName = displayName;
                // getName can return null, in which case a fixed default name is used.
                if (displayName == null) {
                    shelfName = "书架 1";
                }

                // The root URI string is reused as the shelf id, as the stored current_shelf_id,
                // and as the key for loading the shelf's books.
                ComicShelf shelf = new ComicShelf(rootUri, shelfName, Objects.requireNonNull(uri));
                ShelfStore.addShelf(prefs, shelf);
                this.shelves.setValue(ShelfStore.loadShelves(prefs));
                this.currentShelfId.setValue(rootUri);
                this.books.setValue(ShelfStore.loadShelf(prefs, rootUri, uri));
                SharedPreferences.Editor editor = prefs.edit();
                editor.getClass();
                editor.putString("current_shelf_id", rootUri);
                // Removing the legacy key means later runs skip this migration.
                editor.remove("saved_root_folder_uri");
                editor.apply();
                ContentRenderer.setBooleanState(this.loadingState, true);
                return unit;
            }
        }

        // The shelf list is published even when it is empty.
        this.shelves.setValue(shelfList);
        // Keep the stored shelf only if it still exists, otherwise fall back to the first one
        if (shelfId != null) {
            boolean found = false;
            for (Object item : shelfList) {
                if (((ComicShelf) item).id.equals(shelfId)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                shelfId = null;
            }
        }

        if (shelfId == null) {
            ComicShelf first = (ComicShelf) CollectionsKt.firstOrNull(shelfList);
            if (first != null) {
                shelfId = first.id;
            } else {
                // With no shelves, the current shelf id becomes null.
                shelfId = null;
            }
        }

        this.currentShelfId.setValue(shelfId);
        String selectedId = (String) this.currentShelfId.getValue();
        if (selectedId != null) {
            ComicShelf selected = null;
            for (Object item : shelfList) {
                if (((ComicShelf) item).id.equals(selectedId)) {
                    selected = (ComicShelf) item;
                    break;
                }
            }

            Uri shelfUri;
            // A shelf missing from the list, or one without a URI, falls back to Uri.EMPTY for
            // loading.
            if (selected == null || (shelfUri = selected.uri) == null) {
                shelfUri = Uri.EMPTY;
            }

            shelfUri.getClass();
            this.books.setValue(ShelfStore.loadShelf(prefs, selectedId, shelfUri));
            ContentRenderer.setBooleanState(this.loadingState, true);
            return unit;
        }

        // Reached when no shelf id was chosen, as with an empty list; books and loadingState keep
        // their previous values.
        return unit;
    }
}
