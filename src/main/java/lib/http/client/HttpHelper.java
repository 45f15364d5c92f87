/*
 * Makes HTTP GET requests with HttpURLConnection and wraps a successful body as an Apache
 * HttpEntity. withQuery builds the address once, and getEntity then tries it up to the given
 * number of times, returning on the first 2xx answer.
 */
package lib.http.client;

import org.apache.http.HttpEntity;
import org.apache.http.entity.BasicHttpEntity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP GET helper.
 */
public class HttpHelper {

    /**
     * GETs url, with params as its query, trying up to attempts times. Returns the body of the
     * first 2xx answer, or null when every attempt fails.
     */
    public static HttpEntity getEntity(String url, Map<String, String> params, int attempts) {
        String address;
        try {
            // Built once, then reused by every attempt.
            address = withQuery(url, params);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        // An attempts value of zero or less skips the loop and returns null.
        for (int attempt = 0; attempt < attempts; attempt++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                // Each attempt waits at most 15 s to connect and 15 s for data. A timeout throws
                // IOException, which counts as a failed attempt.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                int code = connection.getResponseCode();
                if (code >= 200 && code < 300) {
                    BasicHttpEntity entity = new BasicHttpEntity();
                    // The connection stays open behind this stream, so the caller must read and
                    // close the entity's content.
                    entity.setContent(connection.getInputStream());
                    // getContentLength gives -1 when the server sends no length.
                    entity.setContentLength(connection.getContentLength());
                    entity.setContentType(connection.getContentType());
                    return entity;
                }
                // A non-2xx answer closes its connection, and the next attempt starts.
                connection.disconnect();
            } catch (IOException e) {
                // the next attempt, if any
            }
        }
        return null;
    }

    private static String withQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder query = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
        }
        // Drops the '&' after the last pair.
        return query.substring(0, query.length() - 1);
    }
}
