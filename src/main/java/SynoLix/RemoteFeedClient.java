/*
 * Fetches a remote feed through a URL connection and streams the response, line by line, into a
 * FeedResponseHandler bound to the request. execute looks up per-URL connection settings in the
 * request and writes the request body only for POST or PUT. It then reads the response as UTF-8;
 * an error code recorded by the handler becomes a FeedException. The connection and handler fields
 * are replaced on every call.
 */
package SynoLix;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class RemoteFeedClient implements FeedCall {
  private String pathSuffix = "";
  private FeedResponseHandler responseHandler = null;
  private String baseUrl = "";
  private URLConnection connection = null;
  
  public RemoteFeedClient(String remoteFeedUrl) {
    this.baseUrl = remoteFeedUrl;
  }
  
  /**
   * Must run before the response is read, since it enables output and sends the serialized body.
   */
  private void writeRequestBody(RequestBody body) throws Exception{
    connection.setDoOutput(true);
    try (OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream())) {
      writer.write(FeedUtil.serialize(body));
    }
  }

  @Override
  public void execute(FeedRequest request, boolean endOfRequest) throws FeedException {
    String urlString = baseUrl + pathSuffix;
    try {
      // Settings are keyed by the full URL string; with no entry or no method, the request goes
      // out with the default method and no body.
      ConnectionSetting connectSetting = (ConnectionSetting)request.settings.get(FeedUtil.toKey(urlString));
      URL url = new URL(urlString);
      connection = url.openConnection();
      responseHandler = new FeedResponseHandler(request);
      RequestBody body = request.getBody();
      if (connectSetting != null && connectSetting.method !=null && ("POST".equals(connectSetting.method) || "PUT".equals(connectSetting.method))){
        ((HttpURLConnection)connection).setRequestMethod(connectSetting.method);
        writeRequestBody(body);
      }
      try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
        String line = "";
        while ((line = in.readLine()) != null) {
          responseHandler.processLine(line);
        }
      }
      // Errors reported inside the response body are raised only after the whole stream has been
      // consumed.
      if (responseHandler.getErrorCode() != null) {
        throw new FeedException(responseHandler.getErrorCode(),
                responseHandler.getErrorMessage());
      }    
    } catch (FeedException ex) {
        // Rethrown as is, so errors from the handler keep their own code instead of the generic
        // one.
        throw ex;
    } catch (RemoteCallException ex) {
        throw new FeedException("rsb:remote_feed_call",
            "Failed to get the feed '" + urlString + "' because of "
            + "the following error. " + ex.getMessage());
    } catch (Exception ex) {
        // Every other failure, e.g. an I/O error, is wrapped with a fixed code and the URL.
        throw new FeedException("rsb:remote_feed_call",
            "Failed to get the feed '" + urlString + "' because of "
            + "the following error. " + ex.getMessage());
    }
  }
}
