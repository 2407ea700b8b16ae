/*
 * Mutable holder for an annotated text and its substitution, a flag for which one is shown, and an
 * optional layout cache. equals, hashCode and toString cover all four fields. Since equality and
 * hash depend on mutable fields, an instance changed after being added to a hash-based collection
 * can no longer be found there.
 */
package unnamed;

import androidx.compose.foundation.text.modifiers.MultiParagraphLayoutCache;
import androidx.compose.ui.text.AnnotatedString;
import kotlin.jvm.internal.Intrinsics;

public final class TextSubstitutionValue {
   public final AnnotatedString original;
   public AnnotatedString substitution;
   public boolean isShowingSubstitution;
   public MultiParagraphLayoutCache layoutCache;

   /**
    * Starts showing the original, with no layout cache.
    */
   public TextSubstitutionValue(AnnotatedString original, AnnotatedString substitution) {
      this.original = original;
      this.substitution = substitution;
      this.isShowingSubstitution = false;
      this.layoutCache = null;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TextSubstitutionValue)) {
         return false;
      } else {
         TextSubstitutionValue o = (TextSubstitutionValue)other;
         // The comparisons tolerate nulls, but hashCode dereferences original and substitution.
         if (!Intrinsics.areEqual(this.original, o.original)) {
            return false;
         } else if (!Intrinsics.areEqual(this.substitution, o.substitution)) {
            return false;
         } else if (this.isShowingSubstitution != o.isShowingSubstitution) {
            return false;
         } else {
            return Intrinsics.areEqual(this.layoutCache, o.layoutCache);
         }
      }
   }

   @Override
   public final int hashCode() {
      int originalHash = this.original.hashCode() * 31;
      // Combines original, substitution and the flag in the usual multiply-by-31 chain.
      int combined = DataClassHelper.mixBoolean((this.substitution.hashCode() + originalHash) * 31, 31, this.isShowingSubstitution);
      MultiParagraphLayoutCache cache = this.layoutCache;
      int cacheHash;
      // A missing cache adds 0.
      if (cache == null) {
         cacheHash = 0;
      } else {
         cacheHash = cache.hashCode();
      }

      return combined + cacheHash;
   }

   @Override
   public final String toString() {
      return "TextSubstitutionValue(original="
         + this.original
         + ", substitution="
         + this.substitution
         + ", isShowingSubstitution="
         + this.isShowingSubstitution
         + ", layoutCache="
         + this.layoutCache
         + ')';
   }
}
