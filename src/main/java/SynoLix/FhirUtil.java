/*
 * Static helpers for a FHIR client connection. They read connection properties to build the base
 * URL, authenticated HTTP requests, search query builders, pagination queries and column maps, and
 * they turn SQL-style filter operators into FHIR search modifiers. Every request is built by
 * buildRequest, which leaves hl7.org URLs unauthenticated and otherwise applies one scheme chosen
 * from authscheme and connectionType. Paging helpers serve both next-link and limit/offset modes.
 * Wrapper methods re-throw ConnectorException as OAuth or metadata errors.
 */
package SynoLix;

import java.util.ArrayList;
import java.util.Hashtable;

public class FhirUtil {

  public static String getBaseUrl(ConnectionProperties connection) throws ConnectorException {
    if (PropertyUtil.isEmpty(connection.getProperty("url"))){
      throw ErrorUtil.createError(327683, "URL connection property is missing!");
    }
    String url = connection.getProperty("url");
    if (!url.endsWith("/")) {
      url += "/";
    }
    return url;
  }

  /**
   * An empty mode counts as NextLink, so only a LIMITOFFSET value in any case returns true.
   */
  public static boolean isLimitOffset(String mode) {
    String value = PropertyUtil.ifEmpty(mode, "NextLink");
    return PropertyUtil.equalsIgnoreCase(value, "LIMITOFFSET");
  }

  /**
   * Returns the raw property, which may be null; getNameSeparator falls back to the default.
   */
  public static String getApiFieldsSeparator(ConnectionProperties connection) {
    return connection.getProperty("APIFieldsNameSeparator");
  }

  /**
   * Returns the connection's APIFieldsNameSeparator, else the property's default from the property definitions.
   */
  public static String getNameSeparator(ConnectionBase connection) {
    String separator = connection.getProperty("APIFieldsNameSeparator");
    return separator != null ? separator : ConnectionProperties.INSTANCE.getDefinition("APIFieldsNameSeparator")[3];
  }

  /**
   * The authscheme property wins first: "none" adds nothing and "basic" requires both a user and a
   * password. Otherwise the connectionType picks the API-key header, an OAuth bearer token or AWS
   * request signing; any other type gets no authorization.
   */
  private static void applyAuthentication(ConnectionProperties connection, HttpRequest request, String query, String httpMethod) throws ConnectorException {
    String connectionType = connection.getProperty("connectionType");
    String authScheme = connection.getProperty("authscheme");
    if (PropertyUtil.equalsIgnoreCase(authScheme, "none")) {
    } else if (PropertyUtil.equalsIgnoreCase(authScheme, "basic")) {
      String user = connection.getProperty("user");
      String password = connection.getProperty("password");
      if (PropertyUtil.isEmpty(user) || PropertyUtil.isEmpty(password)) {
        throw ErrorUtil.createError(327683, "Username and Password must be specified.");
      }
      // The header value is "Basic " followed by the base64 of user, colon and password.
      String encoded = PropertyUtil.base64Encode(user + ":" + password);
      request.setAuthorization("Basic " + encoded);
    } else if (PropertyUtil.equalsIgnoreCase("InterSystems", connectionType)) {
      String apiKey = connection.getProperty("apikey");
      if (PropertyUtil.isEmpty(apiKey)) {
        throw ErrorUtil.createError(327683, "'{0}' connection property is required.", "APIKey");
      }
      request.addHeader("x-api-key", apiKey);
    } else {
      if (PropertyUtil.containsValue(connectionType, new String[]{"generic", "azure", "google"})) {
        String accessToken = connection.getProperty("oauthaccesstoken");
        if (PropertyUtil.isEmpty(accessToken)) {
          throw ErrorUtil.createError(196611, AuthType.OAUTH, "You must provide the OAuth access token. Refer to the help documentation to obtain the access token.");
        }
        request.setAuthorization("Bearer " + accessToken);
      } else if (PropertyUtil.equalsIgnoreCase(connectionType, "AWS")) {
        Settings credentials = CredentialsProvider.get();
        CredentialLoader.load(credentials, connection);
        String accessKey = credentials.getValue("AccessKey");
        String secretKey = credentials.getValue("SecretKey");
        String securityToken = credentials.getValue("SecurityToken");
        String region = AwsRegionUtil.normalize(credentials.getValue("Region"));
        String signature = "";
        Sha256Util hasher = Sha256Util.getInstance();
        String payloadHash = hasher.hash("");
        request.addHeader("x-amz-content-sha256", payloadHash);
        if (!PropertyUtil.isEmpty(securityToken)) {
          request.addHeader("x-amz-security-token", securityToken);
        }
        request.getHiddenHeaders().add("x-amz-security-token");
        signature = SigV4Signer.sign("healthlake", accessKey, secretKey, hasher, region, httpMethod, request.getUrl(), request.getHeaders(), query, request.getBody());
        request.setAuthorization(signature);
      }
    }
  }

  /**
   * Requests the callback flow only when both the OAuth client id and the client secret are empty,
   * and sets the app flag only for the one CDataApp value checked.
   */
  public static void applyCDataProperties(ConnectionProperties connection, Settings settings) throws ConnectorException {
    if (PropertyUtil.isEmpty(connection.getProperty("oauthclientid")) && (PropertyUtil.isEmpty(connection.getProperty("oauthclientsecret")))) {
      settings.setValue("UseCDataCallback", "true");
    }
    if (PropertyUtil.equalsIgnoreCase(connection.getProperty("CDataApp"), "CloudHub")) {
      settings.setValue("IsCDataApp", "true");
    }
  }

  /**
   * Checks run in order and a later match overwrites the modifier. For example, (name, LIKE,
   * string) gives "name:contains", (code, >, code) gives "code:above", (status, IS, token) gives
   * "status:missing", and "=" or an empty operator gives just the column.
   */
  public static String mapFilterOperator(String column, String operator, String dataType) {
    String format = "{0}:{1}";
    String modifier = "";
    if (PropertyUtil.equalsIgnoreCase(operator, "like") && PropertyUtil.equalsIgnoreCase(dataType, "string")) {
      modifier = "contains";
    }
    if (PropertyUtil.equalsIgnoreCase(operator, "like") && PropertyUtil.equalsIgnoreCase(dataType, "token")) {
      modifier = "contains";
    }
    if (PropertyUtil.listContains("code,uri,url,other", dataType, true)){
      if (PropertyUtil.equalsIgnoreCase(operator, ">")){
        modifier = "above";
      }
      if (PropertyUtil.equalsIgnoreCase(operator, "<")){
        modifier = "below";
      }
    }
    if (PropertyUtil.equalsIgnoreCase(operator, "NOT IN")){
      modifier = "not-in";
    }
    if (PropertyUtil.equalsIgnoreCase(operator, "IS") || PropertyUtil.equalsIgnoreCase(operator, "IS_NOT")){
      modifier = "missing";
    }
    if (PropertyUtil.equalsIgnoreCase(operator, "") || PropertyUtil.equalsIgnoreCase(operator, "NOT")){
      modifier = operator;
    }
    if (PropertyUtil.isEmpty(modifier)) {
      return column;
    }
    return PropertyUtil.format(format, new String[] {column, modifier});
  }

  public static ArrayList<LogicalColumn> expandColumns(RecordSet recordSet, String name, String type, String parentName, String separator, String description) {
    return new FhirColumnExpander(separator, description).expandColumns(recordSet, name, type, parentName);
  }

  /**
   * The builder uses the request's "connection" attribute. It gets the filter and ORDER BY, then
   * prepare, then buildUrl with the base URL, and returns with its URL built; a missing url
   * property throws from getBaseUrl.
   */
  public static FhirSearchQueryBuilder createQueryBuilder(ColumnList columns, TableInfo table, FilterExpression filter, RequestContext context) throws ConnectorException {
    ConnectionProperties connection = (ConnectionProperties) context.getAttribute("connection");
    FhirSearchQueryBuilder builder = new FhirSearchQueryBuilder(new SqlContext(table), new ConnectionMeta(columns), connection.getProperty("connectionType"), supportsServerSideSorting(connection));
    builder.setFilter(filter);
    builder.pushOrderBy(table.getOrderBy());
    builder.prepare();
    builder.buildUrl(getBaseUrl(connection), false);
    return builder;
  }

  /**
   * An unset property counts as true.
   */
  public static boolean supportsServerSideSorting(ConnectionProperties connection) throws ConnectorException {
    return PropertyUtil.toBoolean(connection.getProperty("SupportsServerSideSorting"), true);
  }

  public static ResourceInfo getResourceInfo(RequestContext context) throws ConnectorException {
    return ResourceInfoFactory.create(context);
  }

  /**
   * These overloads differ only in where the connection comes from and whether a query is passed
   * (otherwise ""); all of them authenticate.
   */
  public static HttpRequest createRequest(RequestContext context, String url, String accept, String httpMethod) throws ConnectorException {
    ConnectionProperties connection = (ConnectionProperties) context.getAttribute("connection");
    return createRequest(connection, url, accept, httpMethod);
  }

  public static HttpRequest createRequest(ConnectionProperties connection, String url, String accept, String httpMethod) throws ConnectorException {
    return buildRequest(connection, url, accept, true, "", httpMethod);
  }

  public static HttpRequest createRequest(RequestContext context, String url, String accept, String query, String httpMethod) throws ConnectorException {
    ConnectionProperties connection = (ConnectionProperties) context.getAttribute("connection");
    return createRequest(connection, url, accept, query, httpMethod);
  }

  public static HttpRequest createRequest(ConnectionProperties connection, String url, String accept, String query, String httpMethod) throws ConnectorException {
    return buildRequest(connection, url, accept, true, query, httpMethod);
  }

  /**
   * hl7.org URLs are fetched without authentication. The URL is set before authentication because
   * AWS signing reads request.getUrl(). The x-api-key header is always listed as hidden, and
   * Accept is set only when non-empty.
   */
  public static HttpRequest buildRequest(ConnectionProperties connection, String url, String accept, boolean authenticate, String query, String httpMethod) throws ConnectorException {
    boolean isHl7 = PropertyUtil.contains(url, "//hl7.org/");
    HttpRequest request = ConnectionStringParser.createRequest(connection, !isHl7);
    request.getHiddenHeaders().add("x-api-key");
    if (!PropertyUtil.isEmpty(accept)) {
      request.setAccept(accept);
    }
    request.setUrl(url);
    if (!isHl7 && authenticate) {
      applyAuthentication(connection, request, query, httpMethod);
    }
    return request;
  }

  /**
   * Each returns a one-element list holding the base URL with its fixed path appended.
   */
  public static ArrayList<String> buildResourceUrls(String baseUrl) {
    ArrayList urls = new ArrayList();
    urls.add(PropertyUtil.appendPath(baseUrl, "rest/resource"));
    return urls;
  }

  public static ArrayList<String> buildSnapshotUrls(String baseUrl) {
    ArrayList urls = new ArrayList();
    urls.add(PropertyUtil.appendPath(baseUrl, "snapshot/element"));
    return urls;
  }

  /**
   * Replaces any "@" that URL encoding leaves, so "a@b" always ends as "a%40b".
   */
  public static String encodeAtSign(String value) {
    value = PropertyUtil.urlEncode(value);
    value = PropertyUtil.replace(value, "@", "%40");
    return value;
  }

  /**
   * Comparisons ignore case. string, the four numeric and date types, uri and token each get a
   * fixed list, and any other type gets an empty string.
   */
  static String getOperatorsForType(String dataType) {
    if (PropertyUtil.equalsIgnoreCase(dataType, "string")) {
      return "IS,IS_NOT,=,LIKE,IN";
    } else if (!PropertyUtil.equalsIgnoreCase(dataType, "number") && !PropertyUtil.equalsIgnoreCase(dataType, "date") && !PropertyUtil.equalsIgnoreCase(dataType, "datetime") && !PropertyUtil.equalsIgnoreCase(dataType, "quantity")) {
      return PropertyUtil.equalsIgnoreCase(dataType, "uri") ? "IS,IS_NOT,=,<,>" : (PropertyUtil.equalsIgnoreCase(dataType, "token") ? "IS,IS_NOT,=,IN,>,<,NOT IN" : "");
    } else {
      return "IS,IS_NOT,>,>=,<,<=,=,!=";
    }
  }

  /**
   * Empty or hl7.org profile URLs are rebuilt from the resource and profile names; any other URL
   * is returned unchanged.
   */
  public static String resolveProfileUrl(String profileUrl, String resourceName, ResourceInfo resourceInfo) {
    if (PropertyUtil.isEmpty(profileUrl)) {
      return buildProfileUrl(resourceName, resourceInfo.getProfileName());
    }
    if (PropertyUtil.contains(profileUrl, "//hl7.org/")) {
      return buildProfileUrl(resourceName, resourceInfo.getProfileName());
    }
    return profileUrl;
  }

  /**
   * Fills the resource and profile names into the R4 profile address, so Patient and json end in
   * "Patient.profile.json".
   */
  public static String buildProfileUrl(String resourceName, String profileName) {
    return PropertyUtil.format("http://hl7.org/fhir/R4/{0}.profile.{1}", new String[] {resourceName, profileName});
  }

  /**
   * Puts a backslash before each $, comma and pipe, so "a,b|c" becomes "a\,b\|c"; the inserted
   * backslashes are never escaped again.
   */
  public static String escapeFilterValue(String value) {
    String escaped = value;
    if (escaped.contains("$"))
      escaped = PropertyUtil.replace(escaped, "$", "\\$");
    if (escaped.contains(","))
      escaped = PropertyUtil.replace(escaped, ",", "\\,");
    if (escaped.contains("|"))
      escaped = PropertyUtil.replace(escaped, "|", "\\|");

    return escaped;
  }

  /**
   * Maps each formatted element path to the settings name it fills: link relation, link URL, total
   * and id through bundleFormat, and each column's ElementMap through entryFormat; a column with a
   * repeated path replaces the earlier entry.
   */
  public static Hashtable buildLinkMap(ColumnList<ColumnInfo> columns, String bundleFormat, String entryFormat) throws ConnectorException {
    Hashtable map = new Hashtable();
    map.put(PropertyUtil.format(bundleFormat, new String[] {"link/relation"}), "linkRelation");
    map.put(PropertyUtil.format(bundleFormat, new String[] {"link/url"}), "linkURL");
    map.put(PropertyUtil.format(bundleFormat, new String[] {"total"}), "totalRecords");
    map.put(PropertyUtil.format(bundleFormat, new String[] {"id"}), "snapshotIdentification");
    for (int i = 0; i < columns.size(); i++) {
      ColumnInfo column = columns.get(i);
      String elementMap = column.getProperty("ElementMap");
      map.put(PropertyUtil.format(entryFormat, new String[] {elementMap}), column.getName());
    }
    return map;
  }

  /**
   * Tells the listener the page's next link; the links' relations and urls are joined with the connection's ValueDelimiter.
   */
  public static void applyNextLink(PageListener listener, Settings settings, String delimiter) throws ConnectorException {
    String relations = settings.getValue("linkRelation");
    int index = 0;
    // An empty relation list leaves the listener untouched, while a list with no "next" ends
    // paging with a null URL.
    if (PropertyUtil.isEmpty(relations)) {
      return;
    }
    String[] relationList = PropertyUtil.split(relations, delimiter);
    String[] items = relationList;
    int count = relationList.length;
    for (int i = 0; i < count; i++) {
      String relation = items[i];
      if (PropertyUtil.equalsIgnoreCase(relation, "next")) {
        // index always equals i, so the URL at the same position as "next" is chosen. For example,
        // relations "self,next" and URLs "u1,u2" give u2.
        String url = settings.getValue("linkURL");
        String[] urls = PropertyUtil.split(url, delimiter);
        // a link with the delimiter in it: split only where the next absolute link starts
        url = (urls.length == count ? urls : url.split(java.util.regex.Pattern.quote(delimiter) + "(?=[A-Za-z][A-Za-z0-9+.-]*://)"))[index];
        listener.setNextUrl(url);
        return;
      }
      index++;
    }
    listener.setNextUrl(null);
  }

  /**
   * The result holds positional placeholders: {0} for the offset, {1} for the limit and {2} for
   * the snapshot id, which is added only when a snapshot name is set. For example, offset _offset
   * and limit _count give "?_offset={0}&_count={1}".
   */
  public static String buildPaginationQuery(ConnectionProperties connection) {
    String limitName = connection.getProperty("paginationlimitname");
    String offsetName = connection.getProperty("paginationoffsetname");
    String snapshotName = connection.getProperty("paginationsnapshotname");
    return "?" + offsetName + "={0}&" + limitName + "={1}" + (PropertyUtil.isEmpty(snapshotName)?"":"&"+snapshotName+"={2}");
  }

  /**
   * Only the AWS and google types are checked; both require NextLink paging and reject XML
   * content.
   */
  public static void validatePagination(String connectionType, String paginationMode, String contentType) throws ConnectorException {
    if (PropertyUtil.equalsIgnoreCase(connectionType, "AWS") || PropertyUtil.equalsIgnoreCase(connectionType, "google")) {
      if (!PropertyUtil.equalsIgnoreCase(paginationMode, "NextLink")) {
        throw ErrorUtil.createError(327683, "The value of the {0} property for {1} must be {2}!", "PaginationMode", connectionType.toUpperCase(), "NextLink");
      }
      if (PropertyUtil.equalsIgnoreCase(contentType, "xml")) {
        throw ErrorUtil.createError(327683, "The value of the {0} property for {1} must be {2}!", "ContentType", connectionType.toUpperCase(), "JSON");
      }
    }
  }

  /**
   * AWS is capped at 100 and azure or google at 1000, so 5000 on AWS gives 100 while 500 on azure
   * stays 500; other types and small or negative sizes pass through unchanged.
   */
  public static int clampPageSize(String connectionType, int pageSize) {
    int size = pageSize;
    if (size > 100 && PropertyUtil.equalsIgnoreCase(connectionType, "AWS")) {
      size = 100;
    }
    if (size > 1000 && (PropertyUtil.equalsIgnoreCase(connectionType, "azure") || PropertyUtil.equalsIgnoreCase(connectionType, "google"))) {
      size = 1000;
    }
    return size;
  }

  public static boolean isKnownServer(String name){
    return PropertyUtil.containsValue(name, SupportedServers.NAMES);
  }

  /**
   * "a,b" gives [a, b], while an empty or null value gives a one-element list holding
   * defaultValue, even when that is null.
   */
  public static ArrayList<String> splitOrDefault(String value, String defaultValue){
    ArrayList<String> list = new ArrayList<String>();
    if (!PropertyUtil.isEmpty(value)) {
      String[] parts = PropertyUtil.split(value,",");
      String[] items = parts;
      int count = parts.length;
      for (int i = 0; i < count; i++) {
        String part = items[i];
        list.add(part);
      }
    } else {
      list.add(defaultValue);
    }
    return list;
  }


  /**
   * applyCDataProperties for the OAuth flows, whose errors are ProviderExceptions.
   */
  public static void applyOAuthProperties(ConnectionProperties connection, Settings settings) throws ProviderException {
    try {
      applyCDataProperties(connection, settings);
    } catch (ConnectorException e) {
      throw ExceptionFactory.create(e, new ErrorInfo(ErrorSource.OAUTH, 196611, e.getMessage()));
    }
  }

  /**
   * Returns the helper that reads StructureDefinitions in the element's connection's ContentType: XML, else JSON.
   */
  public static DefinitionHelper createDefinitionHelper(DataElement element) {
    ConnectionProperties connection = (ConnectionProperties) element.getContext().getAttribute("connection");
    return new DefinitionHelper(PropertyUtil.equalsIgnoreCase(connection.getProperty("ContentType"), "xml"));
  }

  /**
   * createRequest in the element's context, for metadata: its errors are ServiceExceptions.
   */
  public static HttpRequest createRequest(DataElement element, String url, String accept, String httpMethod) throws ServiceException {
    try {
      return createRequest(element.getContext(), url, accept, httpMethod);
    } catch (ConnectorException e) {
      throw ExceptionUtil.wrap(e, ErrorCategory.METADATA);
    }
  }
}
