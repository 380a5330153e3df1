package SynoLix;

import java.util.ArrayList;

/**
 * A format of FHIR responses as the JSON format names its members: its name and content type, the paths
 * it reads (resources, snapshots) and the parsers that turn a response into rows.
 */
public interface FeedFormat {
	boolean isSupported();

	String getName();

	String getContentType();

	/**
	 * DefinitionHelper.resolvePath uses this to turn JSON element paths into paths of the format.
	 */
	String normalizeResource(String resources);

	String normalizeVersion(String version);

	String getResourcePath(String resource, String version);

	String withIndex(String name, int index);

	/**
	 * snapshotTimes records when each snapshot was first read.
	 */
	RowParser createListParser(ScriptContext context, ArrayList<String> containers, SnapshotTimes snapshotTimes) throws FeedException;

	/**
	 * PageHandler passes an empty filter and null snapshotTimes here.
	 */
	RowParser createEntryParser(ScriptContext context, String filterText, String xpath, FeedSnapshot snapshot, SnapshotTimes snapshotTimes) throws ConnectorException;

	ArrayList<String> getResourcePaths();

	ArrayList<String> getSnapshotPaths();

	/** Returns the lines of an OperationOutcome, or the text as it is when it is not one. */
	String formatErrorMessage(String response);

	String getXpathsKey();
}
