package com.loopj.android.http;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpRequestInterceptor;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Request interceptor which adds the gzip Accept-Encoding header and the
 * client's own headers to every request.
 */
class ClientHeadersInterceptor implements HttpRequestInterceptor {
    final AsyncHttpClient client;

    ClientHeadersInterceptor(AsyncHttpClient client) {
        this.client = client;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
        // Add gzip header if not currently set
        if (!request.containsHeader("Accept-Encoding")) {
            // An Accept-Encoding already on the request is left as set, so the answer may not be
            // gzip.
            request.addHeader("Accept-Encoding", "gzip");
        }

        // Add the client's own headers
        for (String header : client.clientHeaderMap.keySet()) {
            // A clash is logged with both name/value pairs; only the first existing header is
            // handed to removeHeader.
            if (request.containsHeader(header)) {
                Header overwritten = request.getFirstHeader(header);
                AsyncHttpClient.log.d("AsyncHttpClient", String
                    .format("Headers were overwritten! (%s | %s) overwrites (%s | %s)", header,
                        client.clientHeaderMap.get(header), overwritten.getName(), overwritten.getValue()));

                // Example: a request with two values for the header keeps one of them, plus the
                // client's value added below.
                request.removeHeader(overwritten);
            }
            // Added for every key of client.clientHeaderMap, whether or not it clashed.
            request.addHeader(header, client.clientHeaderMap.get(header));
        }
    }
}
