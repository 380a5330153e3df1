/*
 * Binds the shared JDBC data-access base to one AlloyDB driver class, which is looked up by class
 * name no matter which URL, user or properties are passed in.
 */
package SynoLix;

import java.util.HashMap;

public class AlloyDbAccess extends JdbcDataAccess {

   public AlloyDbAccess(DataSourceConfig config) {
      super(config);
   }

   @Override
   protected DriverHandle createDriver(String url, String user, HashMap<String, String> properties) throws Exception {
      return DriverHandle.forClassName("cdata.jdbc.alloydb.AlloyDBDriver");
   }

   @Override
   public String getDriverName() {
      return "cdata.jdbc.alloydb.AlloyDBDriver";
   }

   /**
    * True only for a non-empty value that contains "alloydb" or the full driver class name.
    */
   public static boolean isAlloyDbUrl(String value) {
      return !PropertyUtil.isEmpty(value) && (PropertyUtil.contains(value, "alloydb") || PropertyUtil.contains(value, "cdata.jdbc.alloydb.AlloyDBDriver"));
   }
}
