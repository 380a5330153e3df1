/*
 * Describes the JSON feed format: its name, content type and path templates, plus factories that
 * build a JsonTreeParser for listing resources or for reading entries. Both factories set JSON
 * mode and the given paths. The list parser only maps the description path to a table property.
 * The entry parser also applies name mappings from the snapshot properties, a value delimiter from
 * the connection settings and column paths from getEntryParams. formatErrorMessage turns the issue
 * array of a JSON error response into readable lines and falls back to the raw response.
 */
package SynoLix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class JsonFeedFormat implements FeedFormat {
	 /**
	  * Base path with one placeholder; it is filled with 'description' or 'entry' here, or handed
	  * to FhirUtil to derive link, resource and snapshot paths.
	  */
	 String pathTemplate = "/json/{0}";
	 
	 public String resourceName;
	 
	 public JsonFeedFormat( String resourceName){
		 this.resourceName = resourceName;
	 }

	 @Override
	 public boolean isSupported() {
	  // Support depends only on FhirUtil's check of the resource name given at construction.
	  return FhirUtil.isKnownServer(resourceName);

	 }

	  //Getting information about the supported feed formats
	 @Override
	 public String getName()
	 {
	  return "json";

	 }

	 @Override
	 public String getContentType()
	 {
	  return "application/json";

	 }

	 @Override
	 public String normalizeResource(String resources)
	 {
	  return resources;

	 }

	 @Override
	 public String normalizeVersion(String version)
	 {
	  return version;

	 }

	 @Override
	 public String getResourcePath(String resource, String version)
	 {
	  // The version is ignored and dots become path separators, so 'a.b' yields 'resource/a/b'.
	  return "resource/" + PropertyUtil.replace(resource, ".", "/");

	 }

	 @Override
	 public String withIndex(String name, int index) {
	 // Plain concatenation with no separator, e.g. 'col' and 3 give 'col3'.
	 return name + Integer.toString(index);
	 }

	 public String getEntryPath(){
		 return "/json/entry/{0}";
	 }

	 @Override
	 public RowParser createListParser(ScriptContext context, ArrayList<String> containers, SnapshotTimes snapshotTimes) throws FeedException{
		 JsonTreeParser tree = new JsonTreeParser(context);
		  tree.setMode(ParseMode.JSON);
		  tree.setXPaths(containers); 

		  Hashtable pathProperties = new Hashtable();
		  pathProperties.put(PropertyUtil.format(pathTemplate, "description"),"tableDescription");
		  tree.setColumnPaths(pathProperties);
		  // Snapshot times are applied only when given, so a null leaves the parser's own setting
		  // in place.
		  if (snapshotTimes != null) {
			  tree.setSnapshotTimes(snapshotTimes); 
		  }

		  return tree;
	 }

	 @Override
	 public RowParser createEntryParser(ScriptContext context,String filterText, String xpath,  FeedSnapshot snapshot, SnapshotTimes snapshotTimes)throws ConnectorException {
		 // FhirUtil either splits the given xpath or returns the template's entry path as the
		 // default.
		 ArrayList<String> xpaths = FhirUtil.splitOrDefault(xpath, PropertyUtil.format(pathTemplate, "entry"));    	
		 HashMap<String,String> tokens = new HashMap<String,String>();
		 ConnectionStringParser.parse(tokens, snapshot.getProperties(), "other:internalname", true, "");

		  // The context object under 'connection' must be a ConnectionSettings or the cast throws;
		  // a missing or empty delimiter becomes a comma.
		  String valueDelimiter = ((ConnectionSettings) context.getObject("connection")).getProperty("ValueDelimiter"); 

		  valueDelimiter = PropertyUtil.ifEmpty(valueDelimiter, ","); 
		  JsonTreeParser tree = new JsonTreeParser(context);
		  tree.setColumnPaths(getEntryParams(snapshot));  

		  // Raw names, the '_' separator and the internal-name mappings from the snapshot together
		  // shape the column names the parser produces.
		  tree.setUseRawNames(true); 
		  tree.setNameMappings(tokens);    
		  tree.setSeparator('_');  
		  tree.setMode(ParseMode.JSON);  
		  tree.setValueDelimiter(valueDelimiter);
		  tree.setStrictMode(false); 
		  tree.setSnapshotTimes(snapshotTimes);
		  tree.setXPaths(xpaths);
		  return tree;

	 }

	 public Hashtable getEntryParams( FeedSnapshot snapshot)throws ConnectorException 
	 {
	  return FhirUtil.buildLinkMap(snapshot.getProperties(), pathTemplate, this.getEntryPath());

	 }

	 @Override
	 public ArrayList<String> getResourcePaths() {
	  return FhirUtil.buildResourceUrls(pathTemplate);

	 }

	 @Override
	 public ArrayList<String> getSnapshotPaths() {
	  return FhirUtil.buildSnapshotUrls(pathTemplate);	

	 }
	 
	  @Override
	  public String formatErrorMessage(String response) {
		    // Any parse or lookup failure returns the response untouched, so callers still get a
		    // message for a body that is not JSON.
		    try {
		      JsonReader json = new JsonReader();
		      json.config("StringProcessingOptions=3");
		      json.config("FireEventsOnBrackets=True");
		      json.setInput(response);
		      json.setBuildDom(true);
		      json.parse();      			
		      String messages = "";
		      json.setXPath("/json/issue");
		      // With no issue array or an empty one, messages stays empty and an empty string is
		      // returned.
		      if(json.getCount()>0){
		    	  for(int i = 0 ; i < json.getCount(); i++){
		    		  StringBuilder message = new StringBuilder();
				      	json.setXPath("$.issue["+i+"].severity");
				      	String severity = json.getValue();
				      	json.setXPath("$.issue["+i+"].code");
				      	String code = json.getValue();
				      	json.setXPath("$.issue["+i+"].details.text");
				      	String text = json.getValue();		      	
				      	// With coding entries, one line is written per coding using that coding's
				      	// code; without them, one line uses the issue code and leaves the first
				      	// field empty.
				      	json.setXPath("$.issue["+i+"].details.coding"); 		      	 
				      	if(json.getCount()>0){
				      		for(int j = 0, count = json.getCount() ; j < count; j++){
				      			json.setXPath("$.issue["+i+"].details.coding["+j+"].code");		      		
				      			String codeId = json.getValue();			      		
				      			messages +=PropertyUtil.format("[{0}] - [{1}] - [{2}] - [{3}] \n",
				      					new String[]{json.getValue(),severity,codeId,text});
				      		}		      		
				      	}else{
				      		messages +=message.append(PropertyUtil.format("[{0}] - [{1}] - [{2}] - [{3}] \n",
			      					new String[]{"",severity,code,text}));
				      	}
				      	// Restores the issue path because the inner lookups moved it, and the loop
				      	// condition reads getCount from the current path.
				      	json.setXPath("/json/issue");
		    	  }	    	  	    	  
		      }
		      return messages;	
		    } catch(Exception ex) {
		    	return response;
		    }
	  }

	 @Override
	 public String getXpathsKey() {
	  return "other:jsonXpaths";

	 }


}
