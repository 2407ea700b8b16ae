/*
 * Immutable pairing of an entry key with its value.
 */
package unnamed;

public final class KeyedValue {
   public final EntryKey key;
   public final Object value;

   public KeyedValue(EntryKey key, Object value) {
      this.key = key;
      this.value = value;
   }
}
