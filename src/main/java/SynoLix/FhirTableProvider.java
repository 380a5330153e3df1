/*
 * Builds the column list for one FHIR table during initialize and registers it against the base
 * element. Columns come from the table metadata reader or, failing that, from a structure
 * definition fetched over HTTP, whose parser calls back into addElement once per element. Both
 * paths pass each column through setFilterProperties. That method takes entries out of
 * searchParamMap as it matches them, so one search parameter makes at most one column filterable.
 * An optional resource map renames or drops elements.
 */
package SynoLix;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the column definitions of a FHIR table from its structure
 * definition, or from the table metadata where no definition is used.
 */
public class FhirTableProvider implements MetadataProvider, DataElementHandler
{

    private ArrayList<ColumnDefinition> columns;
    private DefinitionHelper definitionHelper;
    private String nameSeparator;
    private String tableName;
    /**
     * Both capability flags start as true and are overwritten in initialize. parseSearchParams
     * reads them, so they must be set before it runs.
     */
    private boolean supportsSorting = true;
    private boolean supportsLastUpdatedFilter = true;
    /**
     * Keys are lowercased parameter names. Values keep the whole "name|type|description" segment.
     */
    private Hashtable<String, String> searchParamMap = new Hashtable<>();
    private TableMetadataReader tableMetadata;
    private ResourceMap resourceMap;
    private boolean hasResourceMap = false;
    /**
     * Holds the mapping found for the element being handled in addElement; it is passed to
     * FhirUtil.expandColumns and then cleared.
     */
    private ResourceMapping pendingMapping;

    public FhirTableProvider()
    {
        columns = new ArrayList<ColumnDefinition>();
    }

    @Override
    public void initialize(ConnectionBase connection, ResourceSet resources, ProviderContext connectionInfo)
            throws ServiceException
    {
        tableMetadata = new TableMetadataReader(connection, null);
        DataElement baseElement = connectionInfo.getElement();
        definitionHelper = FhirUtil.createDefinitionHelper(baseElement);
        nameSeparator = FhirUtil.getNameSeparator(connection);
        ParsedTableName parsedTableName = ConnectionStringParser.parseTableName(connection, baseElement.getAttribute("TableName"), true);
        tableName = parsedTableName.getName();
        resourceMap = ResourceMapRegistry.getInstance().get(tableName);
        hasResourceMap = resourceMap != null;
        // The flags are read before parseSearchParams so that it can add or strip the lastupdated
        // and _sort entries.
        supportsSorting = PropertyUtil.parseBoolean(connection.getProperty("supportsServerSideSorting"), true);
        supportsLastUpdatedFilter = PropertyUtil.parseBoolean(connection.getProperty("supportsServerSideLastUpdatedFilter"), true);
        parseSearchParams(parsedTableName.getParameter("searchParamObject"));
        // searchParamMap must be filled before this call, because building each column takes
        // matching parameters out of it.
        loadDefinition(baseElement, parsedTableName.getParameter("structuredefinitionurl"), definitionHelper.getFormat());
        ColumnRegistry.registerColumns(columns, baseElement);
    }

    protected void loadDefinition(DataElement baseElement, String definitionUrl, 
                                  String definitionFormat)
                                  throws ServiceException
    {
        String host = null;
        try
        {
            // The host is taken only from a non-empty URL. A URL that fails to parse becomes a
            // metadata-category ServiceException.
            host = !PropertyUtil.isEmpty(definitionUrl) ?
                          UrlUtil.getHost(definitionUrl) :
                          null;
        }
        catch(Exception e)
        {
            throw ExceptionUtil.wrap(e, ErrorCategory.METADATA);
        }
        
        // With no definition URL, or one on hl7.org, table metadata is tried first, and any
        // columns found skip the HTTP fetch entirely.
        if(host == null || PropertyUtil.equalsIgnoreCase(host, "hl7.org"))
            addColumns(baseElement);
        if(columns.size() > 0)
            return;
        ServiceException fhirException = null;
        try
        {
            fetchDefinition(baseElement, definitionUrl, definitionFormat);
        }
        catch(ServiceException e)
        {
            fhirException = e;
            // If the fetch fails with an error code containing "404", the code falls back to table
            // metadata. Other errors are only kept to be rethrown.
            if(PropertyUtil.contains(ExceptionUtil.getErrorCode(e), "404"))
                addColumns(baseElement);
        }
        // An error is raised only when no columns were produced. A code equal to "404" is
        // converted and marked non-recoverable; any other code, including one that merely contains
        // 404, is rethrown unchanged. If the fallback produced columns, the error is dropped.
        if(columns.size() == 0 && fhirException != null)
        {
            if(PropertyUtil.equalsIgnoreCase(ExceptionUtil.getErrorCode(fhirException), "404"))
                throw ExceptionUtil.convert(fhirException).setRecoverable(false);
            else
                throw fhirException;
        } else
        {
            return;
        }
    }
    
    private void addColumns(DataElement baseElement) throws ServiceException
    {
        try
        {
            String catalog = baseElement.getAttribute("CatalogName");
            String schema = baseElement.getAttribute("SchemaName");
            String table = baseElement.getAttribute("TableName");
            List<ColumnMetadata> colMetas = tableMetadata.getColumns(catalog, schema, table, null);
            for(ColumnMetadata colMeta: colMetas)
            {
                // The flattened attributes are read as name/value pairs.
                Hashtable columnProperties = toHashtable(ColumnAttributes.flatten(colMeta));
                boolean isParentKey = false;
                // When other:isparentkey parses as true, force is passed on, which makes the
                // column filterable without a search parameter.
                if(columnProperties.containsKey("other:isparentkey"))
                    isParentKey = PropertyUtil.parseBoolean(PropertyUtil.asString(columnProperties.get("other:isparentkey")), isParentKey);
                // Every metadata column is added as nullable and visible, and its type name comes
                // from TypeNames.
                columns.add(new ColumnDefinition.Builder().table(table).name(colMeta.getName()).description(colMeta.getDescription()).properties(setFilterProperties(columnProperties, colMeta.getName(), TypeNames.toName(colMeta.getType()), isParentKey)).dataType(TypeNames.toName(colMeta.getType())).nullable(true).visible(true).build());
            }

        }
        catch(Exception e)
        {
            throw ExceptionUtil.wrap(e, ErrorCategory.METADATA);
        }
    }

    private Hashtable toHashtable(List<String> attrs)
    {
        Hashtable ret = new Hashtable();
        // Entries 0 and 1 form the first key and value, 2 and 3 the next, and so on.
        for(int l = 0; l < attrs.size(); l += 2)
            ret.put(attrs.get(l), attrs.get(l + 1));

        return ret;
    }
    
    private void fetchDefinition(DataElement baseElement, String definitionUrl, String definitionFormat)
                        throws ServiceException
    {
        HttpRequest request = FhirUtil.createRequest(baseElement, definitionUrl, definitionFormat, "get");
        // The parser gets this provider as its element handler, so execute drives addElement for
        // each element parsed from the response.
        DefinitionConnector fhirConnector = new DefinitionConnector(request, definitionHelper.createParser(baseElement, definitionHelper.getRootPath(),this));
        fhirConnector.setResponseHandler(new DefinitionResponseHandler(definitionHelper));
        fhirConnector.execute();
    }

    @Override
    public void addElement(DataElement element) throws ServiceException
    {
        String elementId = element.getFields().getValue("id");
        // The element whose id equals the table name is the resource root and yields no column.
        if(PropertyUtil.equalsIgnoreCase(elementId, tableName))
            return;
        // A mapped element is renamed to its target and keeps its mapping for expandColumns. An
        // excluded element is dropped. Mapped ids are never checked for exclusion.
        if(hasResourceMap && resourceMap.isMapped(elementId))
        {
            pendingMapping = resourceMap.getMapping(elementId);
            elementId = pendingMapping.getTarget();
        } else
        if(hasResourceMap && resourceMap.isExcluded(elementId))
            return;

        String typeCode = element.getFields().getValue(definitionHelper.resolvePath(definitionHelper.indexedPath("type.", 0) + ".code"));
        // Example: for table "Patient" with a separator of "_", the id "Patient.name.given"
        // becomes "name_given".
        elementId = PropertyUtil.replace(PropertyUtil.replace(elementId, tableName + ".", ""), ".", nameSeparator);
        String extensionUrlPath;
        // The path to the first type's extension URL depends on the format: XML paths have no
        // indexes, the others do.
        if(PropertyUtil.equalsIgnoreCase(definitionHelper.getFormatName(), "xml"))
            extensionUrlPath = "type.extension.url";
        else
            extensionUrlPath = "type.0.extension.0.url";
        // When the type has an extension and its code contains "System.", the text after the
        // prefix is kept, so "System.String" becomes "String".
        if(!PropertyUtil.isEmpty(element.getFields().getValue(extensionUrlPath)) && PropertyUtil.split(typeCode, "System.").length > 1)
            typeCode = PropertyUtil.split(typeCode, "System.")[1];
        // The definition gets a trailing period, newlines become spaces, and double quotes are
        // removed before it becomes the description.
        String definition = PropertyUtil.replace(element.getFields().getValue(definitionHelper.resolvePath("definition")) + ".", "\n", " ");
        ArrayList queriedColumns = FhirUtil.expandColumns(pendingMapping, elementId, typeCode, elementId, nameSeparator, PropertyUtil.removeChars(definition, new char[] {
            '"'
        }));
        // Cleared so that a mapping cannot carry over to the next element.
        pendingMapping = null;
        if(queriedColumns.size() > 0)
        {
            for(Iterator i = queriedColumns.iterator(); i.hasNext();)
            {
                QueriedColumn queriedColumn = (QueriedColumn)i.next();
                // A missing max defaults to "1". A max of "*" marks a repeating element, whose
                // columns are typed string and flagged other:isArray.
                String maxOccurs = PropertyUtil.ifEmpty(element.getFields().getValue(definitionHelper.resolvePath("max")), "1");
                // Extension-typed elements produce hidden columns, and underscores in the expanded
                // names are swapped for the separator.
                columns.add(new ColumnDefinition.Builder().table(tableName).name(PropertyUtil.replace(queriedColumn.name, "_", nameSeparator)).description(queriedColumn.description).properties(buildColumnProperties(queriedColumn, maxOccurs)).dataType(PropertyUtil.equalsIgnoreCase(maxOccurs, "*") ? "string" : queriedColumn.type).nullable(true).visible(!PropertyUtil.equalsIgnoreCase(typeCode, "extension")).build());
            }

        }
    }

    private void parseSearchParams(String tableParamString)
    {
        if(!PropertyUtil.isEmpty(tableParamString))
        {
            // Example: "code|token|Code::date|date|Date" yields keys "code" and "date", each
            // holding its whole segment.
            String paramStrings[] = PropertyUtil.split(tableParamString, "::");
            for(int i = 0; i < paramStrings.length; i++)
            {
                String paramString[] = PropertyUtil.split(paramStrings[i], "|");
                String key = paramString[0];
                searchParamMap.put(key.toLowerCase(), paramStrings[i]);
            }

        }
        // The capability flags override the input: the lastupdated and _sort entries are added
        // with fixed values when supported and removed when not.
        if(supportsLastUpdatedFilter)
            searchParamMap.put("lastupdated", "_lastUpdated|dateTime|The LastUpdated filter.");
        else
        {
            searchParamMap.remove("lastupdated");
            searchParamMap.remove("_lastupdated");
        }
        if(supportsSorting)
            searchParamMap.put("_sort", "_sort|string|The Sorting filter.");
        else
            searchParamMap.remove("_sort");
    }

    private Hashtable buildColumnProperties(QueriedColumn queriedColumn, String maxOccurs)
    {
        Hashtable otherProperties = new Hashtable();
        // Matching uses the lowercased name after underscores become the separator, so
        // search-parameter keys must have that form.
        setFilterProperties(otherProperties, PropertyUtil.replace(queriedColumn.name, "_", nameSeparator).toLowerCase(), queriedColumn.type, false);
        otherProperties.put("other:supportedoperators", FhirUtil.getOperatorsForType(queriedColumn.type));
        otherProperties.put("other:internalname", queriedColumn.internalName);
        if(PropertyUtil.equalsIgnoreCase(maxOccurs, "*"))
            otherProperties.put("other:isArray", "true");
        return otherProperties;
    }

    private Hashtable setFilterProperties(Hashtable sourceProperties, String columnName, String columnDataType, boolean force)
    {
        columnName = PropertyUtil.normalizeName(columnName);
        boolean filterable = false;
        boolean isTimeCheckField = PropertyUtil.equalsIgnoreCase(columnName, "lastupdated") || PropertyUtil.equalsIgnoreCase(columnName, "_lastupdated");
        // When the server cannot filter on last-updated time, such columns are marked
        // non-filterable and returned without the time-check flags.
        if(!supportsLastUpdatedFilter && isTimeCheckField)
        {
            sourceProperties.put("other:filterable", PropertyUtil.formatBoolean(filterable));
            sourceProperties.put("other:originaldatatype", columnDataType);
            return sourceProperties;
        }
        // force skips the parameter lookup, so other:searchtagname stays as the source table had
        // it.
        if(force)
        {
            filterable = true;
        } else
        {
            String paramProperties[] = null;
            // The bare name is tried before the underscore-prefixed one. Example: column
            // "lastupdated" matches the entry "_lastUpdated|dateTime|…" and gets the tag name
            // "_lastUpdated".
            if(searchParamMap.containsKey(columnName))
            {
                filterable = true;
                paramProperties = PropertyUtil.split(searchParamMap.get(columnName), "|");
                searchParamMap.remove(columnName);
            } else
            if(searchParamMap.containsKey("_" + columnName))
            {
                filterable = true;
                paramProperties = PropertyUtil.split(searchParamMap.get("_" + columnName), "|");
                searchParamMap.remove("_" + columnName);
            }
            if(!filterable)
                sourceProperties.remove("other:searchtagname");
            else
                sourceProperties.put("other:searchtagname", paramProperties[0]);
        }
        sourceProperties.put("other:filterable", PropertyUtil.formatBoolean(filterable));
        sourceProperties.put("other:originaldatatype", columnDataType);
        // A time-check column is marked orderable only when server-side sorting is supported.
        if(isTimeCheckField)
        {
            sourceProperties.put("other:IsTimeCheckColumn", "true");
            sourceProperties.put("other:CanOrderTimeCheckColumn", PropertyUtil.formatBoolean(supportsSorting));
        }
        return sourceProperties;
    }

}
