/*
 * Immutable record of a book: id, name, URI, description, chapter list and type, with value
 * equality, matching hash and a readable text form.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ComicBook {
   public final String id;
   public final String name;
   public final Uri uri;
   public final String description;
   public final List<BookItem> chapters;
   public final BookType bookType;

   /**
    * chapters and bookType fail fast with NullPointerException; the other fields are not checked
    * here, but equals and hashCode dereference id, name, uri and description, so a null in one of
    * those makes them throw.
    */
   public ComicBook(String id, String name, Uri uri, String description, List<BookItem> chapters, BookType bookType) {
      chapters.getClass();
      bookType.getClass();
      this.id = id;
      this.name = name;
      this.uri = uri;
      this.description = description;
      this.chapters = chapters;
      this.bookType = bookType;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         if (other instanceof ComicBook) {
            ComicBook o = (ComicBook)other;
            // All six fields must match: chapters through a null-tolerant list comparison,
            // bookType by identity as an enum constant.
            if (!this.id.equals(o.id)
               || !this.name.equals(o.name)
               || !this.uri.equals(o.uri)
               || !this.description.equals(o.description)
               || !Intrinsics.areEqual(this.chapters, o.chapters)
               || this.bookType != o.bookType) {
               return false;
            }
         } else {
            return false;
         }

         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Standard multiply-by-31 chain in field order, consistent with equals, so equal books hash
      // alike.
      int result = this.id.hashCode() * 31;
      result = (this.name.hashCode() + result) * 31;
      result = (this.uri.hashCode() + result) * 31;
      result = (this.description.hashCode() + result) * 31;
      result = (this.chapters.hashCode() + result) * 31;
      return this.bookType.hashCode() + result;
   }

   @Override
   public final String toString() {
      return "ComicBook(id=" + this.id + ", name=" + this.name + ", uri=" + this.uri + ", description=" + this.description + ", chapters=" + this.chapters + ", bookType=" + this.bookType + ')';
   }
}
