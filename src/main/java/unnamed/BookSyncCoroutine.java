/*
 * Runs one of three coroutine bodies, chosen by caseId, over the four stored arguments. Case 1
 * writes a JSON snapshot of a book list and its root URI into SharedPreferences. Case 2 checks the
 * selected-tag and selected-book states against fresh metadata and a fresh book list. Any other
 * case renames a book's document to a generated file name and rewrites its stored id. create
 * copies the case and arguments into a new instance bound to a completion, and invoke runs
 * invokeSuspend with Unit on that copy. No body suspends, so each finishes within one
 * invokeSuspend call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.compose.runtime.MutableState;
import androidx.documentfile.provider.DocumentFile;

import java.util.List;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One class carries three coroutine bodies chosen by caseId; receiver and args are cast to
 * different types in each case.
 */
public final class BookSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Selects the body: 1, 2, or any other value for the rename case; create passes it on
    * unchanged.
    */
   public final int caseId;
   /**
    * Cast per case: SharedPreferences in case 1, the selected-tag MutableState in case 2, a
    * Context otherwise.
    */
   public Object receiver;
   /**
    * Cast per case: the key prefix String, the map of BookMetadata values, or the ComicBook to
    * rename.
    */
   public final Object arg1;
   /**
    * Cast per case: the root Uri, the selected-book MutableState, or the String handed to
    * buildBookFileName.
    */
   public final Object arg2;
   /**
    * Cast per case: the book List in cases 1 and 2, the SharedPreferences whose ids are rewritten
    * otherwise.
    */
   public final Object arg3;

   /**
    * Ignores scope and makes a new instance of the same case, so each run starts from fresh state;
    * a non-null argument of the wrong type fails its cast here with ClassCastException.
    */
   @Override
   public final Continuation create(Object scope, Continuation completion) {
      switch (this.caseId) {
         case 1:
            return new BookSyncCoroutine(
               (SharedPreferences)this.receiver, (String)this.arg1, (Uri)this.arg2, (List)this.arg3, completion, 1
            );
         case 2:
            return new BookSyncCoroutine(
               (MutableState)this.receiver, (Map)this.arg1, (MutableState)this.arg2, (List)this.arg3, completion, 2
            );
         default:
            return new BookSyncCoroutine((Context)this.receiver, (ComicBook)this.arg1, (String)this.arg2, (SharedPreferences)this.arg3, completion, 3);
      }
   }

   /**
    * Arity 2 matches the two-argument invoke below.
    */
   public BookSyncCoroutine(Object receiver, Object arg1, Object arg2, Object arg3, Continuation completion, int caseId) {
      super(2, completion);
      this.caseId = caseId;
      this.receiver = receiver;
      this.arg1 = arg1;
      this.arg2 = arg2;
      this.arg3 = arg3;
   }

   /**
    * Each branch does the same thing: make a copy through create, then run its body with Unit as
    * the resume value.
    */
   @Override
   public final Object invoke(Object scope, Object completion) {
      switch (this.caseId) {
         case 1:
            return ((BookSyncCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
         case 2:
            return ((BookSyncCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
         default:
            return ((BookSyncCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      }
   }

   /**
    * Returns Unit for cases 1 and 2. The rename case returns the book's current id when the name
    * already matches, the renamed document's id after a rename, or null when lookup, rename or id
    * update fails.
    */
   @Override
   public final Object invokeSuspend(Object result) {
      try {
         switch (this.caseId) {
            case 1: {
               // Rethrows if result holds a failure; invoke always passes Unit, so this passes.
               ResultKt.throwOnFailure(result);
               SharedPreferences preferences = (SharedPreferences)this.receiver;
               // getClass acts as a null check and throws NullPointerException before any JSON is
               // built.
               preferences.getClass();
               String prefix = (String)this.arg1;
               Uri rootUri = (Uri)this.arg2;
               Iterable books = (List)this.arg3;
               // Prefix "main" gives key "main_local_books_snapshot"; each prefix keeps one
               // snapshot, and a later write replaces it.
               String key = prefix + "_local_books_snapshot";
               JSONArray booksJson = new JSONArray();

               for (ComicBook book : (Iterable<ComicBook>)books) {
                  JSONArray chaptersJson = new JSONArray();

                  for (BookItem chapter : book.chapters) {
                     JSONObject chapterJson = new JSONObject();
                     chapterJson.put("id", chapter.id);
                     chapterJson.put("name", chapter.name);
                     // URIs are stored as their string form so the snapshot stays plain JSON.
                     chapterJson.put("sourceUri", chapter.uri.toString());
                     chapterJson.put("isZip", chapter.isZip);
                     chaptersJson.put(chapterJson);
                  }

                  JSONObject bookJson = new JSONObject();
                  bookJson.put("id", book.id);
                  bookJson.put("name", book.name);
                  bookJson.put("uri", book.uri.toString());
                  bookJson.put("description", book.description);
                  bookJson.put("chapters", chaptersJson);
                  // The type is stored as its enum constant name.
                  bookJson.put("bookType", book.bookType.name());
                  booksJson.put(bookJson);
               }

               JSONObject snapshot = new JSONObject();
               // Resulting shape: {"rootUri": ..., "books": [{"id", "name", "uri", "description",
               // "chapters": [{"id", "name", "sourceUri", "isZip"}], "bookType"}]}; an empty list
               // writes "books": [].
               snapshot.put("rootUri", rootUri.toString());
               snapshot.put("books", booksJson);
               SharedPreferences.Editor editor = preferences.edit();
               editor.getClass();
               editor.putString(key, snapshot.toString());
               // apply updates the in-memory preferences at once and writes to disk in the
               // background, without reporting a write failure.
               editor.apply();
               return Unit.INSTANCE;
            }
            case 2: {
               List books = (List)this.arg3;
               ResultKt.throwOnFailure(result);
               MutableState selectedTagState = (MutableState)this.receiver;
               String selectedTag = (String)selectedTagState.getValue();
               // Drop the selected tag when no book metadata carries it any more.
               if (selectedTag != null) {
                  boolean tagFound = false;
                  // With an empty map no metadata matches, so any non-null tag is cleared.
                  for (Object metadata : ((Map)this.arg1).values()) {
                     if (((BookMetadata)metadata).tags.contains(selectedTag)) {
                        tagFound = true;
                        break;
                     }
                  }

                  if (!tagFound) {
                     selectedTag = null;
                  }
               }

               // Written even when unchanged, so the state always ends up holding either a tag
               // some metadata carries or null.
               selectedTagState.setValue(selectedTag);
               MutableState selectedBookState = (MutableState)this.arg2;
               ComicBook selected = (ComicBook)selectedBookState.getValue();
               // Stays null, and clears the selection, when nothing was selected or no listed book
               // has the selected id.
               Object refreshed = null;
               // Keep the selected book only if the list still holds one with its id, using the list's instance.
               if (selected != null) {
                  boolean stillListed = false;
                  for (Object candidate : books) {
                     if (((ComicBook)candidate).id.equals(selected.id)) {
                        stillListed = true;
                        break;
                     }
                  }

                  if (stillListed) {
                     // Takes the first listed book with a matching id, so the state holds the
                     // list's instance rather than the old one, even if other fields differ.
                     for (Object candidate : books) {
                        if (((ComicBook)candidate).id.equals(selected.id)) {
                           refreshed = candidate;
                           break;
                        }
                     }

                     if (refreshed == null) {
                        refreshed = selected;
                     }
                  }
               }

               selectedBookState.setValue(refreshed);
               return Unit.INSTANCE;
            }
            default: {
               Context context = (Context)this.receiver;
               ComicBook book = (ComicBook)this.arg1;
               ResultKt.throwOnFailure(result);
               String fileName;
               Uri uri;
               try {
                  // Any exception while looking up the document or building the name returns null,
                  // and nothing is renamed.
                  DocumentFile document = DocumentFile.fromSingleUri(context, book.uri);
                  fileName = AppHelpers.buildBookFileName((String)this.arg2, book);
                  // The name already matches, so the existing id is returned without touching
                  // storage.
                  if (fileName.equals(document.getName())) {
                     return book.id;
                  }

                  uri = book.uri;
               } catch (Exception error) {
                  return null;
               }

               Uri renamed;
               try {
                  // A null result is turned into an exception so that it follows the same path as
                  // a failed rename and leaves renamed null.
                  renamed = DocumentsContract.renameDocument(context.getContentResolver(), uri, fileName);
                  if (renamed == null) {
                     throw new UnsupportedOperationException();
                  }
               } catch (Exception error) {
                  renamed = null;
               }

               String newId = null;
               if (renamed != null) {
                  try {
                     // The new id is the renamed document URI's string form.
                     String renamedId = renamed.toString();
                     renamedId.getClass();
                     // Stored references are rewritten only when the id actually changed, first in
                     // the preferences and then through replaceBookId.
                     if (!renamedId.equals(book.id)) {
                        AppHelpers.replaceBookIdInPreferences((SharedPreferences)this.arg3, book.id, renamedId);
                        AppHelpers.replaceBookId(context, book.id, renamedId);
                     }

                     // Reached only if both replacements succeed; if either throws, null is
                     // returned even though the document is already renamed.
                     newId = renamedId;
                  } catch (Exception error) {
                  }
               }

               return newId;
            }
         }
      } catch (Throwable thrown) {
         // Lets checked exceptions such as JSONException from put escape unwrapped, as do
         // ClassCastException and NullPointerException.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable, checked ones included, without wrapping it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so the original throwable itself is thrown and this
      // method never returns.
      throw (T)thrown;
   }
}
