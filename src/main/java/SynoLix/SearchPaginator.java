package SynoLix;

import java.util.HashMap;
import java.util.Hashtable;

   public class SearchPaginator
   implements Paginator, BundleHandler
   {
    protected HashMap elementMap = null;
    protected String pageOffset = "0";
    protected PageProvider pageProvider ;
    boolean usePost;
    private String paramsFormat;
    private String snapshotId;
    private Hashtable elementTable = new Hashtable();
    private Request request;
    private SearchParams searchParams;
    private FhirSearchQueryBuilder urlBuilder;
    private String nextUrl;
    private int pageSize;
    private boolean snapshotMode = false;
    private PageHandler pageHandler;
    private Bundle context;
    private String baseUrl;
    private String resourceType;
    private String connectionType;
    private boolean hasSnapshotName = false;
    private PaginationUrlFactory paginationUrlFactory;
    private ServerProperties requestParams;
    @Override
    public void initialize  (
        ServerProperties params, Request request, ProcessingContext ctx)
            throws SearchException
        {
            this.request = request;
            this.context = ctx.getBundle();

            this.requestParams = params;
            resourceType = request.getResource().getTypeName();
            searchParams = ConnectionStringParser.getSearchParams(params, resourceType);
            connectionType = params.getProperty("connectionType");
            paginationUrlFactory = ConnectionStringParser.getPaginationUrlFactory(
                                                              params, request.getResource().getTypeName(), true);
            String paginationMode = params.getProperty(
                    "paginationmode");
                            // The page handler must exist before any sendRequest call below.
                            pageHandler = PageHandlerFactory.create(context);
            FhirUtil.validatePagination(connectionType, paginationMode, params.getProperty("contentType"));

            if (!PropertyUtil.isEmpty(params.getProperty("paginationsnapshotname")))
            {
                hasSnapshotName = true;
            }
            // 1000 is the fallback handed to parseInt. The result is then clamped per connection
            // type.
            pageSize = PropertyUtil.parseInt(
                    params.getProperty("PageSize"), 1000);

            pageSize = FhirUtil.clampPageSize(connectionType, pageSize);
            snapshotMode = FhirUtil.isLimitOffset(paginationMode);

            paramsFormat = FhirUtil.buildPaginationQuery(params);

            urlBuilder = FhirUtil.createQueryBuilder(
                                                           searchParams, request.getResource(), request.getFilter(), context);

            // POST is only considered for a first page or a "foo" marker. Otherwise usePost keeps
            // its field value.
            if (PropertyUtil.isEmpty(context.getAttributes().getValue("rows@next")) || PropertyUtil.areEqual(context.getAttributes().getValue("rows@next"),"foo"))
            {
                usePost = canPostSearch(params);
            }

            nextUrl = urlBuilder.buildUrl(FhirUtil.getBaseUrl(params), usePost);
            // baseUrl keeps the first-page URL, and later page URLs are built from it.
            baseUrl = nextUrl;
            if (snapshotMode)
            {
                ResourceMap resourceMap = ConnectionStringParser.getResourceMap(context);
                snapshotId = (String)ConnectionStringParser.getValue(
                        resourceMap, "snapshotIdentification");

                // Snapshot mode needs an id before paging. A _count=1 request fetches it, and the
                // resource map keeps it for later calls.
                if (PropertyUtil.isEmpty(snapshotId) && snapshotMode)
                {
                    restartWithCount();
                    ConnectionStringParser.setValue(resourceMap, "snapshotIdentification", snapshotId);
                    if (PropertyUtil.isEmpty(snapshotId))
                    {
                        return; // the _count=1 page had no row to give a snapshot id: the search has none, rows@next stays ""
                    }
                }
            }

            // resolveNext returns true when no request is needed now. Only otherwise is the next
            // page fetched.
            if (resolveNext(params))
            {
                return;
            }

            sendRequest();
        }

        private boolean canPostSearch(
            ServerProperties params) throws SearchException
        {
            // InterSystems connections always use GET. Others use POST only if
            // SupportsPostSearchRequests is true, with false as the default.
            if (PropertyUtil.areEqual(connectionType, "InterSystems"))
            {
                return false;
            }
            else
            {
                return PropertyUtil.toBoolean(params.getProperty(
                                             "SupportsPostSearchRequests"), false);
            }
        }

        public void restartWithCount()
        throws SearchException
        {
            // Joins with "?" or "&" as the URL needs: "Patient" gives "Patient?_count=1", and
            // "Patient?name=x" gives "Patient?name=x&_count=1".
            nextUrl = baseUrl + (!baseUrl.contains("?") ? "?" : "&") + "_count=" + 1;
            sendRequest();
        }

    public void sendRequest() throws SearchException
    {
        HttpRequest httpRequest;
        String postBody = "";
        String method = usePost ? "post" : "get";

        if (!usePost)
        {
            httpRequest = FhirUtil.createRequest(
                    context, nextUrl, pageHandler.getAcceptType(),
                    method);
        }
        else
        {
            postBody = urlBuilder.buildPostBody(
                    pageHandler, Integer.valueOf(pageSize), connectionType);
            httpRequest = FhirUtil.createRequest(
                    context, nextUrl, pageHandler.getAcceptType(),
                    postBody, method);
        }

        String entryPath = paginationUrlFactory.resolveUrl(
                pageHandler.getEntryPath());

        RequestExecutor bundleRequestExecutor =
            new RequestExecutor (httpRequest, pageHandler.createResponseHandler(
                context, resourceType, entryPath, searchParams, this));

        bundleRequestExecutor.setNextHandler(new PageResponseHandler(pageHandler));

        // A POST sends the search parameters as a form-encoded body. The content type is set
        // before executePost.
        if (usePost)
        {
            bundleRequestExecutor.setBody(postBody);
            httpRequest.setContentType("application/x-www-form-urlencoded");
            bundleRequestExecutor.executePost();
        }
        else
        {
            bundleRequestExecutor.execute();
        }
    }

    private boolean handleNextLink(String serverUrl) throws SearchException
    {
        boolean resolveNow;
        String nextSearchUrl = context.getAttributes().getValue("rows@next");
        pageProvider = (PageProvider) context.getObject("PageProvider");

        // An empty rows@next ends paging. "foo" is stored as the next-offset marker and no request
        // is sent.
        if (PropertyUtil.isEmpty(nextSearchUrl))
        {
            pageProvider.setNextOffset("foo");
            resolveNow = true;
        }
        else if (PropertyUtil.areEqual(nextSearchUrl, "foo"))
        {
            // no next url in the message, build it from the offset
            buildNextUrl(serverUrl);
            resolveNow = false;
        }
        else
        {
            // Outside snapshot mode, the server's next link is used as given. In snapshot mode it
            // is rebuilt through buildPageUrl.
            if (!snapshotMode)
            {
                nextUrl = nextSearchUrl;
            }
            else
            {
                buildPageUrl(nextSearchUrl, serverUrl);
            }
            resolveNow = false;
        }
        return resolveNow;
    }

    private boolean resolveNext(ServerProperties params)
        throws SearchException
    {
        boolean resolved = false;

        if (snapshotMode)
        {
            resolved = processSnapshotPage();
        }
        else
        {
            resolved = handleNextLink(FhirUtil.getBaseUrl(params));
        }
        return resolved;
    }

    private boolean processSnapshotPage()
    throws SearchException
    {
        String nextPageUrl = context.getAttributes().getValue("rows@next");
        boolean resolveNow = false;
        pageProvider = (PageProvider) context.getObject("PageProvider");

        // With no rows@next yet, the page provider is primed from pageOffset and pageSize, and no
        // request is sent.
        if (PropertyUtil.isEmpty(nextPageUrl))
        {
            buildNextUrl(baseUrl);
            pageProvider.setPageSize(pageSize);
            pageProvider.setOffset(PropertyUtil.parseInt(pageOffset, 0));
            pageProvider.setNextOffset("foo");
            resolveNow = true;
        }
        else
        {
            pageOffset = PropertyUtil.intToString(PaginationSupport.parseOffset(nextPageUrl, new int[1]));
            buildPageUrl(pageOffset, baseUrl);
        }

        return resolveNow;
    }

    public void buildNextUrl(String url)
        throws SearchException
    {
        nextUrl = urlBuilder.buildUrl(
                url, usePost);

        // Only GET adds _count. POST passes pageSize inside the body instead.
        if (!usePost)
        {
            nextUrl += (!nextUrl.contains("?") ? "?" : "&")
                + "_count=" + pageSize;
        }
    }

    public void buildPageUrl(String nextPageOffset, String pageUrl)
    {
        // A trailing "/" is dropped so the appended parameters attach directly.
        nextUrl = (PropertyUtil.endsWith(
                            pageUrl, "/", true)) ?
            pageUrl.substring(0, pageUrl.length() - 1) : pageUrl;

        if (hasSnapshotName)
        {
            nextUrl = PropertyUtil.replace(nextUrl, "/" + resourceType, "");
        }
        // paramsFormat gets the offset, page size and snapshot id, with "" when there is no id.
        // Its first "?" becomes "&" if the URL already has a query.
        nextUrl += PropertyUtil.format(

                nextUrl.contains("?") ? paramsFormat.replaceFirst("\\?", "&") : paramsFormat,
                new String[]
                {
                    nextPageOffset, (pageSize + ""),
                    !PropertyUtil.isEmpty(snapshotId)
                    ? snapshotId : ""
                    });
    }

    @Override
    public void processBundle(Bundle bundle)
        throws SearchException
    {
        BundleEntry first = bundle.getFirstEntry();
        // The element map and table are built once, from the first bundle, and reused for every
        // later page.
        if (this.elementMap == null)
        {
            this.elementMap = first.getElementMap();
            ConnectionStringParser.registerElementMap(
                                             elementMap, searchParams, "ElementMap");

            ConnectionStringParser.buildElementTable(
                    elementMap, searchParams, request.getResource(), elementTable);
        }

        if (!snapshotMode && !PropertyUtil.isEmpty(first.getValue("linkRelation")))
        {
            FhirUtil.applyNextLink(pageProvider, first, PropertyUtil.ifEmpty(requestParams.getProperty("ValueDelimiter"), ","));
        }

        if (snapshotMode)
        {
            if (PropertyUtil.isEmpty(snapshotId))
            {
                snapshotId = first.getValue(
                        "snapshotIdentification");
                // The "urn:uuid:" prefix is stripped so the bare id can go into page URLs.
                snapshotId = PropertyUtil.replace(snapshotId, "urn:uuid:", "");
                return; // the _count=1 request only gives the snapshot id; its row comes again at offset 0
            }
            else
            {
                // The offset advances by one page per bundle: "0" with pageSize 1000 gives "1000".
                pageOffset =
                    PropertyUtil.intToString(Integer.parseInt(pageOffset) + pageSize);
                pageProvider.setNextOffset(pageOffset);
            }
        }

        // OperationOutcome bundles are neither mapped nor finished.
        if (PropertyUtil.areEqual(first.getValue("resource_resourcetype"), "OperationOutcome"))
        {
            return;
        }

        ConnectionStringParser.mapElements(
                elementMap, first.getElements(), elementTable);
        bundle.finish();
    }
}
