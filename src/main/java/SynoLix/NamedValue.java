/*
 * Pairs a name with an optional value, keeping "no value given" distinct from a value that happens
 * to be null.
 */
package SynoLix;

public final class NamedValue implements Copyable {
   private String name;
   private String value;
   /**
    * Set by whichever constructor ran: false for the name-only one, true for the two-argument one
    * even when its value is null.
    */
   private boolean hasValue;

   public NamedValue(String name) {
      this.name = name;
      this.value = null;
      this.hasValue = false;
   }

   public NamedValue(String name, String value) {
      this.name = name;
      this.value = value;
      this.hasValue = true;
   }

   public String getName() {
      return this.name;
   }

   public String getValue() {
      return this.value;
   }

   public boolean hasValue() {
      return this.hasValue;
   }

   /**
    * Copies through the same constructor the original used, so the hasValue flag survives the
    * copy.
    */
   @Override
   public Object clone() {
      return this.hasValue ? new NamedValue(this.name, this.value) : new NamedValue(this.name);
   }
}
