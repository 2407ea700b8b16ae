/*
 * Holds a book's user-set metadata: a custom name and description, a tag list, a cover page
 * number, an auto-next-chapter flag and a custom cover URI, with value equality over all six
 * fields. equals, hashCode and toString walk the fields in declaration order, so a field added to
 * the class must be added to all three.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BookMetadata {
   public final String customName;
   public final String customDesc;
   public final List tags;
   public final int coverPage;
   public final boolean autoNextChapter;
   public final String customCoverUri;

   public BookMetadata(String customName, String customDesc, List tags, int coverPage, boolean autoNextChapter, String customCoverUri) {
      super();
      this.customName = customName;
      this.customDesc = customDesc;
      this.tags = tags;
      this.coverPage = coverPage;
      this.autoNextChapter = autoNextChapter;
      this.customCoverUri = customCoverUri;
   }

   @Override
   public boolean equals(Object that) {
      if (this == that) {
         return true;
      } else if (!(that instanceof BookMetadata)) {
         return false;
      } else {
         var other = (BookMetadata)that;
         // Only customName is compared null-safely; coverPage and autoNextChapter are compared by
         // value, and the other fields with equals.
         if (Intrinsics.areEqual(this.customName, other.customName) && this.customDesc.equals(other.customDesc) && this.tags.equals(other.tags) && this.coverPage == other.coverPage && this.autoNextChapter == other.autoNextChapter && this.customCoverUri.equals(other.customCoverUri)) {
            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   public int hashCode() {
      // A null customName hashes as 0, as equals accepts it; the other reference fields must not
      // be null when hashed.
      int result = (this.customName == null ? 0 : this.customName.hashCode()) * 31;
      result = (this.customDesc.hashCode() + result) * 31;
      result = (this.tags.hashCode() + result) * 31;
      // DataClassHelper folds coverPage and then autoNextChapter into the running hash, with 31 as
      // the multiplier.
      int combined = DataClassHelper.mixBoolean(DataClassHelper.mixInt(this.coverPage, result, 31), 31, this.autoNextChapter);
      return this.customCoverUri.hashCode() + combined;
   }

   @Override
   public String toString() {
      // A null field prints as the text null through string concatenation.
      return "BookMetadata(customName=" + this.customName + ", customDesc=" + this.customDesc + ", tags=" + this.tags + ", coverPage=" + this.coverPage
              + ", autoNextChapter=" + this.autoNextChapter + ", customCoverUri=" + this.customCoverUri + ")";
   }
}
