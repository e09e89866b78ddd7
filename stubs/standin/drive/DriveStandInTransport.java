/*
 * The HTTP transport of the AndroidHttp stand-in, because Google Drive's servers cannot be reached
 * from this host: each request the real google-http-client builds (headers, body, gzip content
 * encoding undone) is answered by the Drive stand-in, DriveStandIn, in place of the network.
 */
package standin.drive;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.LowLevelHttpRequest;
import com.google.api.client.http.LowLevelHttpResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Answers requests in process: buildRequest makes a Request that gathers headers and the streamed
 * body, then hands method, URL, headers and bytes to the transport's single DriveStandIn, whose
 * result is wrapped as a Response.
 */
public class DriveStandInTransport extends HttpTransport {

    private final DriveStandIn mDrive = new DriveStandIn();

    @Override
    protected LowLevelHttpRequest buildRequest(String method, String url) {
        return new Request(method, url);
    }

    private class Request extends LowLevelHttpRequest {

        private final String mMethod;
        private final String mUrl;
        private final Map<String, String> mHeaders = new LinkedHashMap<>();

        Request(String method, String url) {
            mMethod = method;
            mUrl = url;
        }

        @Override
        public void addHeader(String name, String value) {
            String key = name.toLowerCase(Locale.ROOT);
            mHeaders.put(key, mHeaders.containsKey(key) ? mHeaders.get(key) + ", " + value : value);
        }

        @Override
        public LowLevelHttpResponse execute() throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (getStreamingContent() != null) {
                getStreamingContent().writeTo(body);
            }
            byte[] bytes = body.toByteArray();
            if ("gzip".equals(getContentEncoding())) {
                try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                    ByteArrayOutputStream plain = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        plain.write(buffer, 0, n);
                    }
                    bytes = plain.toByteArray();
                }
            }
            return new Response(mDrive.handle(mMethod, mUrl, mHeaders, bytes));
        }
    }

    private static class Response extends LowLevelHttpResponse {

        private final DriveStandIn.Response mResponse;
        private final List<String> mHeaderNames;

        Response(DriveStandIn.Response response) {
            mResponse = response;
            mHeaderNames = new ArrayList<>(response.headers.keySet());
        }

        @Override
        public InputStream getContent() {
            return new ByteArrayInputStream(mResponse.body);
        }

        @Override
        public String getContentEncoding() {
            return null;
        }

        @Override
        public long getContentLength() {
            return mResponse.body.length;
        }

        @Override
        public String getContentType() {
            return mResponse.contentType;
        }

        @Override
        public String getStatusLine() {
            return "HTTP/1.1 " + mResponse.status + " " + getReasonPhrase();
        }

        @Override
        public int getStatusCode() {
            return mResponse.status;
        }

        @Override
        public String getReasonPhrase() {
            return DriveStandIn.reasonPhrase(mResponse.status);
        }

        @Override
        public int getHeaderCount() {
            return mHeaderNames.size();
        }

        @Override
        public String getHeaderName(int index) {
            return mHeaderNames.get(index);
        }

        @Override
        public String getHeaderValue(int index) {
            return mResponse.headers.get(mHeaderNames.get(index));
        }
    }
}
