package SynoLix;

import java.util.ArrayList;

/**
 * A format of FHIR responses as the XML format names its members (the role of {@link FeedFormat}): its name
 * and MIME type, the paths it reads and the writers that turn a response into rows.
 */
public interface OutputFormat {
	boolean supportsFormat();

	String getFormatName();

	String getMimeType();

	String buildResourcePath(String name, String type);

	String withIndex(String name, int index);

	String valueAttributePath(String path);

	String valuePath(String path);

	OutputWriter createOutput(PipelineContext context, ArrayList<String> xpaths, OutputListener listener) throws ScriptException;

	OutputWriter createSnapshotOutput(PipelineContext context, String query, String xpath, ColumnList columns, OutputListener listener) throws ScriptException;

	ArrayList<String> getCapabilityPaths();

	ArrayList<String> getStructureDefinitionPaths();

	/** Returns the lines of an OperationOutcome, or the text as it is when it is not one. */
	String formatOutcome(String response);

	String getXPathsAttribute();
}
