package SynoLix;

import java.util.Vector;

/**
 * Plain holder whose public fields callers set directly.
 */
class RequestState
{
    public RequestOptions options;
    public Vector<RequestEntry> entries;
    /** The auth token the request carries, its base path and where its output goes. */
    public String authToken;
    /**
     * Starts empty rather than null; output stays null until assigned.
     */
    public String basePath = "";
    public java.io.OutputStream output;

    public RequestState()
    {
        options = new RequestOptions();
        entries = new Vector<RequestEntry>();
    }
}
