/*
 * A suspend lambda with two modes. Mode 0 launches two child coroutines in the receiving scope and
 * returns the second Job: a LibraryTask over the controller, progress and host, and a ChapterTask
 * over the controller and store. Mode 1 renames a chapter's document, then rewrites the book's
 * reading progress so the read-chapter set and the unfinished-chapter entry refer to the new
 * document URI. It answers TRUE when the document is renamed or already has that name, and FALSE
 * otherwise. invoke always goes through create, so each run works on a fresh copy.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class RestoreChapterWorker extends SuspendLambda implements Function2<Object, Object, Object> {
   // selects which of the two coroutine bodies runs
   public final int mode;
   /**
    * Mode 1 holds the new name here, and mode 0 the CoroutineScope that create stores, which is
    * why this field is not final.
    */
   public Object nameRef;
   /**
    * In mode 1 the next four fields hold the chapter, book, Context and SharedPreferences; in mode
    * 0 they hold the controller, progress, host and store.
    */
   public final Object chapterRef;
   public final Object bookRef;
   public final Object contextRef;
   public final Object prefsRef;

   /**
    * Mode 1 renames a chapter document to newName.
    */
   public RestoreChapterWorker(String newName, BookItem chapter, ComicBook book, Context context, SharedPreferences preferences, Continuation completion) {
      super(2, completion);
      this.mode = 1;
      this.nameRef = newName;
      this.chapterRef = chapter;
      this.bookRef = book;
      this.contextRef = context;
      this.prefsRef = preferences;
   }

   /**
    * Mode 0 leaves nameRef unset until create stores the scope in it.
    */
   public RestoreChapterWorker(LibraryController controller, ProgressState progress, ActivityHost host, ChapterStore store, Continuation completion) {
      super(2, completion);
      this.mode = 0;
      this.chapterRef = controller;
      this.bookRef = progress;
      this.contextRef = host;
      this.prefsRef = store;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      switch (this.mode) {
         case 0: {
            RestoreChapterWorker worker = new RestoreChapterWorker((LibraryController)this.chapterRef, (ProgressState)this.bookRef, (ActivityHost)this.contextRef, (ChapterStore)this.prefsRef, completion);
            // invokeSuspend reads nameRef back as the CoroutineScope.
            worker.nameRef = value;
            return worker;
         }
         default:
            // Mode 1 does not keep the value argument, as its body needs no scope.
            return new RestoreChapterWorker((String)this.nameRef, (BookItem)this.chapterRef, (ComicBook)this.bookRef, (Context)this.contextRef, (SharedPreferences)this.prefsRef, completion);
      }
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope taskScope = (CoroutineScope)scope;
      Continuation continuation = (Continuation)completion;
      // Unit is passed as the result, so the throwOnFailure check in invokeSuspend passes.
      return ((RestoreChapterWorker)this.create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch (this.mode) {
         case 0: {
            ResultKt.throwOnFailure(result);
            CoroutineScope scope = (CoroutineScope)this.nameRef;
            LibraryController controller = (LibraryController)this.chapterRef;
            // Both children use the scope's own context and the default start; neither is awaited,
            // and only the second Job is returned.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LibraryTask(controller, (ProgressState)this.bookRef, (ActivityHost)this.contextRef, null, 2));
            return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChapterTask(controller, (ChapterStore)this.prefsRef, null, 5));
         }
         default: {
            Context context = (Context)this.contextRef;
            String newName = (String)this.nameRef;
            SharedPreferences preferences = (SharedPreferences)this.prefsRef;
            ComicBook book = (ComicBook)this.bookRef;
            Uri bookUri = book.uri;
            String bookId = book.id;
            BookItem chapter = (BookItem)this.chapterRef;
            ResultKt.throwOnFailure(result);
            Uri chapterUri;
            String documentName;
            String oldChapterId;
            Set readIds;
            String unfinishedId;
            try {
               // An empty or whitespace-only name is refused before any storage access.
               if (StringsKt.isBlank(newName)) {
                  return Boolean.FALSE;
               }
               String currentId = chapter.id;
               chapterUri = chapter.uri;
               // the entry that stands for the book itself is not renamed
               if (StringsKt.endsWith(currentId, "#root", false) && chapterUri.equals(bookUri)) {
                  return Boolean.FALSE;
               }
               DocumentFile document = DocumentFile.fromSingleUri(context, chapterUri);
               documentName = AppHelpers.buildDocumentName(newName, chapter);
               // A null current name never matches, so the rename is then attempted.
               if (documentName.equals(document.getName())) {
                  return Boolean.TRUE;
               }
               oldChapterId = chapter.id;
               // Progress is read before the rename, so a failure here returns false while the
               // document still has its old name.
               readIds = ReadingProgress.readChapterIds(preferences, bookId);
               unfinishedId = preferences.getString(bookId.concat("_unfinished_chapter_id"), null);
            } catch (Exception e) {
               return false;
            }

            Uri renamedUri;
            try {
               // Any exception from the rename is turned into a null result, which is handled
               // below.
               renamedUri = DocumentsContract.renameDocument(context.getContentResolver(), chapterUri, documentName);
            } catch (Exception e) {
               renamedUri = null;
            }
            // Every path through this block returns false, so progress is rewritten only after a
            // successful rename.
            if (renamedUri == null) {
               try {
                  throw new UnsupportedOperationException();
               } catch (Exception unsupported) {
                  try {
                     DocumentFile.fromSingleUri(context, bookUri);
                     throw new UnsupportedOperationException();
                  } catch (Exception fallbackError) {
                     return false;
                  }
               }
            }

            try {
               String newChapterId = renamedUri.toString();
               SharedPreferences.Editor editor = preferences.edit();
               // For example, read ids {A, B} with A renamed to C give remaining {B} and then {B,
               // C}; fresh sets are built instead of editing readIds, and the new id goes last.
               if (readIds.contains(oldChapterId)) {
                  String readKey = bookId.concat("_read_chapter_ids");
                  LinkedHashSet remaining = new LinkedHashSet<>(MapsKt.mapCapacity(readIds.size()));
                  Iterator iterator = readIds.iterator();
                  boolean removed = false;
                  while (iterator.hasNext()) {
                     Object id = iterator.next();
                     // only the first match of the old id is dropped
                     if (!removed && Intrinsics.areEqual(id, oldChapterId)) {
                        removed = true;
                     } else {
                        remaining.add(id);
                     }
                  }
                  LinkedHashSet updated = new LinkedHashSet<>(MapsKt.mapCapacity(remaining.size() + 1));
                  updated.addAll(remaining);
                  updated.add(newChapterId);
                  editor.putStringSet(readKey, updated);
               }
               if (Intrinsics.areEqual(unfinishedId, oldChapterId)) {
                  editor.putString(bookId.concat("_unfinished_chapter_id"), newChapterId);
               }
               // The sync signature is removed on every successful rename, whether or not any
               // progress entry changed.
               editor.remove(bookId + "_asset_sync_signature");
               // apply stores all the edits together and writes them to disk asynchronously.
               editor.apply();
               return true;
            } catch (Exception e) {
               // A failure while rewriting progress returns false even though the document has
               // already been renamed.
               return false;
            }
         }
      }
   }
}
