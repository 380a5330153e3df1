/*
 * Immutable record of a named object in a catalog, plus a label. Its qualified name is fixed at
 * construction and does not involve the label.
 */
package SynoLix;

public class QualifiedObject {
   private final String catalog;
   private final String label;
   private final String name;
   private final String qualifiedName;

   public QualifiedObject(String catalog, String label, String name) {
      this.catalog = catalog;
      this.label = label;
      this.name = name;
      // Catalog "sales" and name "orders" give "sales.orders".
      this.qualifiedName = this.catalog + "." + this.name;
   }

   public String getLabel() {
      return this.label;
   }

   public String getQualifiedName() {
      return this.qualifiedName;
   }

   public String getCatalog() {
      return this.catalog;
   }
}
