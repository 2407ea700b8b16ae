package unnamed;

/**
 * original and substitution must be non-null, since hashCode dereferences them; layoutCache may be
 * null.
 */
public final class TextSubstitutionValue {
   public final AnnotatedText original;
   public AnnotatedText substitution;
   public boolean isShowingSubstitution;
   public TextLayoutCache layoutCache;

   public TextSubstitutionValue(AnnotatedText original, AnnotatedText substitution) {
      this.original = original;
      this.substitution = substitution;
      // Starts out showing the original text with no cached layout.
      this.isShowingSubstitution = false;
      this.layoutCache = null;
   }

   /**
    * Every mutable field takes part, so changing one while the value sits in a hash set or map key
    * breaks lookups.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TextSubstitutionValue)) {
         return false;
      } else {
         TextSubstitutionValue o = (TextSubstitutionValue)other;
         if (!ComicReaderUtils.safeEquals(this.original, o.original)) {
            return false;
         } else if (!ComicReaderUtils.safeEquals(this.substitution, o.substitution)) {
            return false;
         } else if (this.isShowingSubstitution != o.isShowingSubstitution) {
            return false;
         } else {
            return ComicReaderUtils.safeEquals(this.layoutCache, o.layoutCache);
         }
      }
   }

   @Override
   public final int hashCode() {
      int originalHash = this.original.hashCode() * 31;
      int combined = HashUtils.hashBoolean((this.substitution.hashCode() + originalHash) * 31, 31, this.isShowingSubstitution);
      TextLayoutCache cache = this.layoutCache;
      int cacheHash;
      // A null cache contributes zero to the hash.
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
