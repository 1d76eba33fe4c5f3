/*
 * Immutable key and value attribute whose equality accepts any Payloads.Attribute with the same
 * key and value. Both must be non-null, because equals and hashCode call methods on them.
 */
package app.payload;

public final class CustomAttribute extends Payloads.Attribute {
   public final String key;
   public final String value;

   public CustomAttribute(String key, String value) {
      this.key = key;
      this.value = value;
   }

   @Override
   public String getKey() {
      return this.key;
   }

   @Override
   public String getValue() {
      return this.value;
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (o instanceof Payloads.Attribute) {
         Payloads.Attribute other = (Payloads.Attribute) o;
         return this.key.equals(other.getKey()) && this.value.equals(other.getValue());
      }
      return false;
   }

   @Override
   public int hashCode() {
      // Equal attributes hash alike because only key and value are used; the multiply can overflow
      // and simply wraps.
      return ((this.key.hashCode() ^ 1000003) * 1000003) ^ this.value.hashCode();
   }

   @Override
   public String toString() {
      return "CustomAttribute{key=" + this.key + ", value=" + this.value + "}";
   }
}
