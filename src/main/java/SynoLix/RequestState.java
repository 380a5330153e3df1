package SynoLix;

import java.util.Vector;

class RequestState
{
    public RequestOptions options;
    public Vector<RequestEntry> entries;

    public RequestState()
    {
        options = new RequestOptions();
        entries = new Vector<RequestEntry>();
    }
}
