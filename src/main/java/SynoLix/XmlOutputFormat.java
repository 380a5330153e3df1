/*
 * Supplies the XML flavour of a FHIR output format: path and naming conventions, writers that turn
 * XML responses into table rows, and a readable summary of OperationOutcome issues.
 * createSnapshotOutput fills the instance's arrayPaths and valuePaths tables from column metadata
 * through mapElements, adds fixed Bundle id and link entries, and passes both tables to the
 * writer. The tables live on the instance, so entries from successive calls accumulate.
 * createOutput instead gives its writer a fresh, empty column map.
 */
package SynoLix;

import java.util.ArrayList;
import java.util.Hashtable;

public class XmlOutputFormat implements OutputFormat {
   /**
    * Appended to the CapabilityStatement and StructureDefinition prefixes; it carries a {0}
    * placeholder.
    */
   String pathTemplate = "/{0}";
   /**
    * Both tables map an absolute XPath under /Bundle to a column name; arrayPaths holds the paths
    * that repeat, and valuePaths holds the paths whose values fill columns.
    */
   Hashtable arrayPaths = new Hashtable();
   Hashtable valuePaths = new Hashtable();
   String resourceType;

   public XmlOutputFormat(String resourceType) {
      this.resourceType = resourceType;
   }

   @Override
   public boolean supportsFormat() {
      return FhirUtil.isKnownServer(this.resourceType);
   }

   @Override
   public String getFormatName() {
      return "xml";
   }

   @Override
   public String getMimeType() {
      return "application/xml";
   }

   @Override
   public String buildResourcePath(String name, String type) {
      return "resource/" + type + "/" + name;
   }

   /**
    * Index 0 drops the name's last character, and any other index appends the number: "items"
    * gives "item" for 0 and "items2" for 2.
    */
   @Override
   public String withIndex(String name, int index) {
      return index == 0 ? name.substring(0, name.length() - 1) : name + index;
   }

   /**
    * Path "a/b" gives "a/b@value" here and "a/b.value" from valuePath below.
    */
   @Override
   public String valueAttributePath(String path) {
      return path + "@value";
   }

   @Override
   public String valuePath(String path) {
      return path + ".value";
   }

   @Override
   public OutputWriter createOutput(PipelineContext context, ArrayList<String> xpaths, OutputListener listener) throws ScriptException {
      XmlTableWriter writer = new XmlTableWriter(context);
      writer.setParseMode(ParseMode.XML);
      writer.setXPaths(xpaths);
      // This map is local and stays empty, unlike the shared tables the snapshot writer uses.
      Hashtable columnMap = new Hashtable();
      if (listener != null) {
         writer.setListener(listener);
      }

      writer.setColumnMap(columnMap);
      return writer;
   }

   public void mapElements(ColumnList<ColumnInfo> columns) throws ScriptException {
      for(int i = 0; i < columns.size(); ++i) {
         ColumnInfo column = columns.get(i);
         String elementPath = column.getProperty("ElementMap");
         if (!PropertyUtil.toBoolean(column.getProperty("other:mirror"), false)) {
            if (PropertyUtil.toBoolean(column.getProperty("other:isArray"), false)) {
               elementPath = PropertyUtil.replace(elementPath, "@value", "");
               this.arrayPaths.put("/Bundle/entry/" + elementPath, column.getName());
            }

            this.valuePaths.put("/Bundle/entry/" + elementPath, column.getName());
         }
      }

   }

   @Override
   public OutputWriter createSnapshotOutput(PipelineContext context, String query, String xpath, ColumnList columns, OutputListener listener) throws ScriptException {
      // The context must hold connection settings under "connection"; an empty ValueDelimiter
      // property falls back to a comma.
      String valueDelimiter = PropertyUtil.ifEmpty(((ConnectionSettings)context.get("connection")).getProperty("ValueDelimiter"), ",");
      // The xpath argument becomes the writer's path list through FhirUtil.splitOrDefault, with
      // /Bundle/entry/ as the default.
      ArrayList xpaths = FhirUtil.splitOrDefault(xpath, "/Bundle/entry/");
      this.mapElements(columns);
      XmlTableWriter writer = new XmlTableWriter(context);
      // Bundle id and link relation and url are mapped to their own columns on top of the column
      // list, and the link fields are also marked as arrays.
      this.valuePaths.put("/Bundle/id@value", "snapshotIdentification");
      this.valuePaths.put("/Bundle/link/relation@value", "linkRelation");
      this.valuePaths.put("/Bundle/link/url@value", "linkURL");
      this.arrayPaths.put("/Bundle/link/relation", "linkRelation");
      this.arrayPaths.put("/Bundle/link/url", "linkURL");
      writer.setArrayMap(this.arrayPaths);
      writer.setColumnMap(this.valuePaths);
      writer.setSeparator('_');
      writer.setParseMode(ParseMode.XML);
      writer.setListener(listener);
      writer.setInferColumns(false);
      writer.setValueDelimiter(valueDelimiter);
      writer.setIncludeChildren(false);
      writer.setXPaths(xpaths);
      return writer;
   }

   @Override
   public ArrayList<String> getCapabilityPaths() {
      return FhirUtil.buildResourceUrls("/CapabilityStatement" + this.pathTemplate);
   }

   @Override
   public ArrayList<String> getStructureDefinitionPaths() {
      return FhirUtil.buildSnapshotUrls("/StructureDefinition" + this.pathTemplate);
   }

   @Override
   public String formatOutcome(String response) {
      try {
         XmlReader reader = new XmlReader();
         reader.config("StringProcessingOptions=3");
         reader.setBuildDom(true);
         reader.parse(response);
         reader.setXPath("/OperationOutcome/");
         // One line per issue that has child elements is added, as "[coding code] - [severity] -
         // [code] - [display]"; with no children under OperationOutcome the result stays empty.
         String result = "";
         if (reader.getChildCount() > 0) {
            int issueIndex = 0;

            for(int childIndex = 0; childIndex < reader.getChildCount(); ++childIndex) {
               if (PropertyUtil.equalsIgnoreCase(reader.getChildName(childIndex), "issue")) {
                  // Only issue children are counted, so the 1-based XPath index picks the nth
                  // issue even when other elements sit between issues.
                  ++issueIndex;
                  StringBuilder builder = new StringBuilder();
                  reader.setXPath("/OperationOutcome/issue[" + issueIndex + "]/severity");
                  String severity = this.findFirstValue(reader);
                  reader.setXPath("/OperationOutcome/issue[" + issueIndex + "]/code");
                  String code = this.findFirstValue(reader);
                  reader.setXPath("/OperationOutcome/issue[" + issueIndex + "]/");
                  if (reader.getChildCount() > 0) {
                     reader.setXPath("/OperationOutcome/issue[" + issueIndex + "]/details/coding/display");
                     String display = this.findFirstValue(reader);
                     reader.setXPath("/OperationOutcome/issue[" + issueIndex + "]/details/coding/code");
                     String codingCode = this.findFirstValue(reader);
                     result = result + builder.append(PropertyUtil.format("[{0}] - [{1}] - [{2}] - [{3}] \n", new String[]{codingCode, severity, code, display}));
                  }
               }

               // The issue lookups moved the reader, so it is reset to the root before the loop
               // re-reads the child count.
               reader.setXPath("/OperationOutcome/");
            }
         }

         return result;
      } catch (Exception e) {
         return response;
      }
   }

   /**
    * Returns the value of the first attribute named "value", matched without regard to case, at
    * the reader's current XPath, or an empty string if there is none.
    */
   private String findFirstValue(XmlReader reader) {
      int count = reader.getAttributeCount();
      for(int i = 0; i < count; ++i) {
         if (PropertyUtil.equalsIgnoreCase(reader.getAttributeName(i), "value")) {
            return reader.getAttributeValue(i);
         }
      }

      return "";
   }

   @Override
   public String getXPathsAttribute() {
      return "other:xmlXpaths";
   }
}
